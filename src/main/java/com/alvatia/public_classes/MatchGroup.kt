/*
 * Holds a matched substring together with the index range it spans.
 */
package com.alvatia.public_classes

data class MatchGroup(val value: String, val range: IntRange)
