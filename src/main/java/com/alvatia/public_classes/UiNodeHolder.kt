/*
 * node is typed Any?, so readers cast it and handle null.
 */
package com.alvatia.public_classes

/** Holds the node that MappingFunction kind 17 reads. */
interface UiNodeHolder {
    val node: Any?
}
