package com.alvatia.public_classes

/** A self-check's sample: its flags and entries read back unchanged unless the runtime is tampered with. */
data class CheckConfig(val enabled: Boolean, val strict: Boolean, val persistent: Boolean, val entries: List<String>)
