/*
 * Declares ten numbered string constants; because they are const vals, Kotlin inlines each value
 * wherever it is used.
 */
package com.alvatia.public_classes

/**
 * The parts of the SDK's key pair digest. Their values are not part of this build, so the parts are
 * empty, like ConfigKeyParts.
 */
object KeyParts {
    const val part1 = ""
    const val part2 = ""
    const val part3 = ""
    const val part4 = ""
    const val part5 = ""
    const val part6 = ""
    const val part7 = ""
    const val part8 = ""
    const val part9 = ""
    const val part10 = ""
}
