/*
 * Returns true when the night bits of the given Resources' uiMode equal UI_MODE_NIGHT_YES; a null
 * or non-Resources argument makes the cast throw.
 */
package com.alvatia.public_classes

import android.content.res.Configuration
import android.content.res.Resources

object NightModeCheck : Function1<Any?, Any?> {

  
     override operator fun invoke(initialResource: Any?): Any? {
         val resources = initialResource as Resources
         return (resources.configuration!!.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                 Configuration.UI_MODE_NIGHT_YES
     }
}
