package com.calletor.models

/** The customer state, as fetched from customer/state. */
typealias GetStateResponse = CustomerStateResponse
