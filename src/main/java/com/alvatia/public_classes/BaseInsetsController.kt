/*
 * Sets whether the status bar uses dark icons for a light background, through AndroidX's compat
 * controller built from the window and its decor view.
 */
package com.alvatia.public_classes

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** The window's decor view, as the insets controllers take it. */
class DecorViewWrapper(val view: View)

/**
 * The status-bar appearance of a window. The screens pick Api35, Api30 or this one by SDK level;
 * WindowInsetsControllerCompat does the same for each level.
 */
open class BaseInsetsController(window: Window, decorView: DecorViewWrapper) {
    private val controller = WindowInsetsControllerCompat(window, decorView.view)

    fun setAppearanceLightStatusBars(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }
}

/**
 * Adds nothing to the base, so both subclasses behave exactly like it.
 */
class Api30InsetsController(window: Window, decorView: DecorViewWrapper) : BaseInsetsController(window, decorView)

class Api35InsetsController(window: Window, decorView: DecorViewWrapper) : BaseInsetsController(window, decorView)
