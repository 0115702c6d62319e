package com.calletor.ui

/** Re-KYC screen; SplashActivity opens it when the next step is "fetch". */
class ReKycActivity : SecureBaseActivity()
