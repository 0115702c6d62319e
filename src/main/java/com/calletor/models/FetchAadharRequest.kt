package com.calletor.models

/** Body of user-kyc/init-kyc. */
class FetchAadharRequest
