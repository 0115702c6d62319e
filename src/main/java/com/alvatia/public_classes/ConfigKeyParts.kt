/*
 * Ten compile-time string constants, five primary and five legacy, which are read as parts of the
 * packaged config's key. Being const vals, they are inlined into callers at compile time, so
 * changing them requires rebuilding those callers.
 */
package com.alvatia.public_classes

/**
 * The parts of the packaged config's key. Their values are not part of this build, so the parts are
 * empty and loading the packaged config fails into its error path.
 */
object ConfigKeyParts {
    const val primaryPart1 = ""
    const val primaryPart2 = ""
    const val primaryPart3 = ""
    const val primaryPart4 = ""
    const val primaryPart5 = ""
    const val legacyPart1 = ""
    const val legacyPart2 = ""
    const val legacyPart3 = ""
    const val legacyPart4 = ""
    const val legacyPart5 = ""
}
