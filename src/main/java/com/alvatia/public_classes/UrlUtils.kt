package com.alvatia.public_classes

import java.net.URI

val safeMethods = setOf("GET", "DELETE", "HEAD", "OPTIONS")
val excludedPaths = setOf("/auth/app-version")
val wildcardPaths = setOf("/some/end/points/*")

fun String.toPath(): String {
    return try {
        // Only strings starting with "http" are parsed. "/a/b" passes through, and an unparseable
        // URL comes back unchanged.
        if (startsWith("http")) URI(this).path else this
    } catch (e: Exception) {
        this
    }
}

// A pattern ending in "*" matches by prefix, any other pattern must match exactly.
fun String.matchesAny(set: Set<String>): Boolean {
    return set.any { pattern ->
        if (pattern.endsWith("*")) {
            startsWith(pattern.dropLast(1))
        } else {
            this == pattern
        }
    }
}
