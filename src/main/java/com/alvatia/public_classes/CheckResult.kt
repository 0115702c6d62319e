/*
 * Holds the package names the check found. An empty list means nothing was detected.
 */
package com.alvatia.public_classes

/** The root-cloaking check's finding: the cloaking apps installed on this device. */
class CheckResult(private val packages: List<String>) {
    fun isDetected(): Boolean = packages.isNotEmpty()
}
