/*
 * bounds is typed List<Any>, so readers must cast each element.
 */
package com.alvatia.public_classes

/** A selection on a PDF page: its text and the bounds it covers. */
interface TextSelection {
    val text: CharSequence
    val bounds: List<Any>
}
