package com.alvatia.public_classes

/** A count of queued SDK events; copy() gives a snapshot of it. */
data class EventQueue(var count: Int)
