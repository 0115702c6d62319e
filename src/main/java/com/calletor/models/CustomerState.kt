package com.calletor.models

/** The customer state. */
typealias CustomerState = CustomerStateResponse
