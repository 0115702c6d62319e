package com.alvatia.public_classes

/** The screens' short message bar is Material's Snackbar. */
typealias MessageBar = com.google.android.material.snackbar.Snackbar
