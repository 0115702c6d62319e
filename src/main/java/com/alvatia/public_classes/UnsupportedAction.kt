/*
 * reject() takes and returns nothing, and each implementation performs the refusal.
 */
package com.alvatia.public_classes

/** An action the device cannot carry out; its button refuses it. */
interface UnsupportedAction {
    fun reject()
}
