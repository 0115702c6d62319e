package com.alvatia.public_classes

/**
 * Holds a work item's required NetworkRequest, kept as Any? so older platforms need not load the class.
 */
class NetworkRequestHolder(@JvmField val networkRequest: Any?)
