/*
 * Bundles Compose density and font scale with a font-scale converter, compared field by field.
 */
package com.alvatia.public_classes

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.fontscaling.FontScaleConverter

data class DensityWithConverter(
     override val density: Float,
     override val fontScale: Float,
     val converter: FontScaleConverter
) : Density
