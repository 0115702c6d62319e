package com.alvatia.public_classes

/** A shared default state tagged by kind. */
class ExecutorState(@JvmField val kind: Int)
