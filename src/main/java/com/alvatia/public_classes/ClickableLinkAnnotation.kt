/*
 * Compose link annotation whose equality and hash cover both tag and listener, while its text form
 * shows only the tag.
 */
package com.alvatia.public_classes

import androidx.compose.ui.text.LinkInteractionListener

/**
 * Clickable link annotation identified by [tag].
 */
class ClickableLinkAnnotation(val tag: String, val listener: LinkInteractionListener?) : LinkAnnotation() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickableLinkAnnotation) return false
        return tag == other.tag && listener == other.listener
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        // A null listener counts as 0, so two annotations with the same tag and no listener hash
        // alike.
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "LinkAnnotation.Clickable(tag=$tag)"
    }
}
