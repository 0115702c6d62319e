package com.calletor.models

/** The answer of customer/work-flow-module-error, a customer state. */
typealias DefaultResponse = CustomerStateResponse
