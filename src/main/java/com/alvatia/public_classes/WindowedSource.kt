package com.alvatia.public_classes

/** The elements of [source] after the first [count]. */
class WindowedSource(val source: Sequence<Any?>, val count: Int)
