/*
 * Holds an optional label and an optional Identifiable action as plain value data.
 */
package com.alvatia.public_classes

data class AccessibilityAction(val label: String?, val action: Identifiable?)
