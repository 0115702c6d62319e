package com.alvatia.public_classes

/**
 * The optional callback of Sign3Intelligence.initAsync: SessionInitTask hands it the session's init
 * result once refresh completes.
 */
typealias SessionState = (Boolean) -> Unit
