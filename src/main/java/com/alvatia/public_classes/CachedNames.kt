/*
 * Lets a serial descriptor supply its element names ready-made, skipping the loop.
 */
package com.alvatia.public_classes

interface CachedNames {
    val elementNames: Set<String>
}
