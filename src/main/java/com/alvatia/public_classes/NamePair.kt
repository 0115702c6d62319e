package com.alvatia.public_classes

/** A name and its value. */
class NamePair(val name: Any?, val value: Any?)
