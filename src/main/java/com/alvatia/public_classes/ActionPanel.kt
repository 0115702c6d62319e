/*
 * Lets a button pass its click to whichever panel implements handleAction.
 */
package com.alvatia.public_classes

/** A panel whose button hands its click to it. */
interface ActionPanel {
    fun handleAction()
}
