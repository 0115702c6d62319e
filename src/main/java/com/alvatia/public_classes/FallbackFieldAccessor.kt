package com.alvatia.public_classes

/** Stands for ReflectiveFieldAccessor where InputMethodManager lacks the fields. */
object FallbackFieldAccessor
