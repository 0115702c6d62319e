package com.alvatia.public_classes

/** The default state given to a KeyStateMap, tagged by kind. */
class KeyState(@JvmField val kind: Int)
