package com.alvatia.public_classes

/** A count of SDK events handed on for upload. */
data class EventSink(var count: Int)
