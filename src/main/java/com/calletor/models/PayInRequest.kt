package com.calletor.models

/** Body of payin/v2/initiate. */
class PayInRequest
