/*
 * WeakHashMap drops a view's animator once nothing else strongly references the view, so its
 * entries never keep views alive.
 */
package com.alvatia.public_classes

import android.view.View
import androidx.core.view.ViewPropertyAnimatorCompat
import java.util.WeakHashMap

/** The view state shared by the screens' insets setup: one animator per view, held weakly. */
object ViewCompatState {
    val animators = WeakHashMap<View, ViewPropertyAnimatorCompat>()
}
