package com.alvatia.public_classes

/**
 * One request id is shared by every lookup made during a single collection.
 */
data class RequestContext(val requestId: String)
