package com.alvatia.public_classes

/** A two-way mapping: each key to its value, and back. */
class MappingTable(val forward: Map<Any?, Any?>, val reverse: Map<Any?, Any?>)
