package com.alvatia.public_classes

/**
 * Equality and hashing compare density, fontScale and converter together.
 */
data class DensityWithConverter(
     val density: Float,
     val fontScale: Float,
     val converter: ux0
) : fh0
