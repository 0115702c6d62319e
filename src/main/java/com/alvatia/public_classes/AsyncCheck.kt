/*
 * Asks the package manager which of a fixed list of package names are installed and returns the
 * matches in a CheckResult. With no SDK context the result is an empty list, not an error.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/** The root-cloaking check: which of the known root-hiding apps are installed. */
class AsyncCheck(arity: Int, completion: Continuation<Any?>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val packageManager = SdkInstance.instance?.context?.packageManager ?: return CheckResult(emptyList())
        return CheckResult(cloakingPackages.filter {
            try {
                // getPackageInfo throws for an absent package. Any exception from it counts as not
                // installed, and the filter moves on to the next name.
                packageManager.getPackageInfo(it, 0)
                true
            } catch (e: Exception) {
                false
            }
        })
    }

    private companion object {
        val cloakingPackages = listOf(
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
            "com.saurik.substrate", "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium", "com.formyhm.hideroot"
        )
    }
}
