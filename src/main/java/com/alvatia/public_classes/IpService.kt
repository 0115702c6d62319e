package com.alvatia.public_classes

/** A public-IP lookup service: its base URL and which kind of answer it gives. */
data class IpService(val url: String, val type: String)
