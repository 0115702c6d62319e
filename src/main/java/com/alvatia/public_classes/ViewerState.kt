/*
 * Exposes one untyped event flow; collectors must check each element's type.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.Flow

/** The PDF viewer's state as a view collects it: its event flow. */
interface ViewerState {
    val events: Flow<Any?>
}
