package com.calletor.models

/** The answer of user-kyc/init-kyc, a customer state. */
typealias FetchAadharResponse = CustomerStateResponse
