/*
 * Data-class record of a drag: fixed point, dragged point, touch-down position.
 */
package com.alvatia.public_classes

import android.graphics.PointF

data class DraggingState(
    val fixed: ParcelablePointWithFlag,
    val dragging: ParcelablePointWithFlag,
    val downPoint: PointF
)
