/*
 * A no-argument Boolean function that is true when OnboardingFlags.checkBinary("su") returns a
 * non-empty result.
 */
package com.alvatia.public_classes

/** The native root check: whether an su binary lies in one of the places root tools install it. */
class CheckTask(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = OnboardingFlags.checkBinary("su").isNotEmpty()
}
