package com.calletor.models

/** The answer of payin/v2/initiate. */
typealias PayInInfoData = PayInResponseModel
