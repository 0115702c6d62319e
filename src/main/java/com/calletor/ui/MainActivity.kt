package com.calletor.ui

/** Main screen; PermissionActivity opens it once the permissions are granted or consented to. */
class MainActivity : SecureBaseActivity()
