/*
 * Bundles display text, a color int and a no-argument action returning any value.
 */
package com.alvatia.public_classes

data class ClickableItem(
    val text: String,
    val color: Int,
    val action: Function0<Any?>
)
