package com.calletor.ui

/** The main screen that PermissionActivity opens once the consent is logged: the dashboard, which routes by the customer's state. */
typealias MainActivity = DashboardActivity
