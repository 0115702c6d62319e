package com.alvatia.public_classes

/** A registered decoder's data class and the resource class it decodes to. */
class DecoderEntry(val dataClass: Class<*>, val resourceClass: Class<*>)
