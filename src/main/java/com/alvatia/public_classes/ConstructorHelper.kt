package com.alvatia.public_classes

/** A JSON format as its deserialization-names map reads it: the default settings, no naming strategy. */
class ConstructorHelper
