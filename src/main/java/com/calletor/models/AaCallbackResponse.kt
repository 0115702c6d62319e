package com.calletor.models

/** Response of user-account-aggregator/aa-redirect-callback. */
class AaCallbackResponse
