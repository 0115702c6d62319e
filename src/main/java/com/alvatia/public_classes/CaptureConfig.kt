package com.alvatia.public_classes

/**
 * The kind of capture a fetch or record is made for (a numeric type code).
 */
class CaptureConfig(@JvmField val type: Int)
