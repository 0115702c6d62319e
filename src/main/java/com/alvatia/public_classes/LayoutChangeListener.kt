/*
 * Reacts to layout changes of a view and acts only when its width or height changed, not when it
 * just moved. The kind value picks what target is and what is done: 0 refreshes a carousel layout
 * manager, 1 asks a camera preview to redraw, and any other value asks target to recompute its
 * window size.
 */
package com.alvatia.public_classes

import android.view.View
import androidx.camera.view.PreviewView
import com.google.android.material.carousel.CarouselLayoutManager
import androidx.camera.core.impl.utils.Threads
import java.lang.ref.WeakReference

class LayoutChangeListener(val kind: Int, val target: Any) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                val manager = target as CarouselLayoutManager
                // Only size is compared, so moving from (0,0,100,50) to (10,0,110,50) keeps width
                // 100 and height 50 and does nothing.
                val sizeChanged =
                    (right - left != oldRight - oldLeft) || (bottom - top != oldBottom - oldTop)
                if (sizeChanged) {
                    // The notification is posted to run after the current layout pass instead of
                    // during it.
                    view.post { manager.notifyItemSizeChanged() }
                }
            }

            1 -> {
                val preview = target as PreviewView
                val ignored = PreviewView.ImplementationMode.PERFORMANCE
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    preview.call("redrawPreview")
                    Threads.checkMainThread()
                    preview.getViewPort()
                }
            }

            else -> {
                val replay = target
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Only the last entry of rootViews counts; an empty list or a cleared weak
                    // reference gives null, which never matches.
                    if (view == (replay.field("rootViews") as List<WeakReference<View?>>).lastOrNull()?.get()) {
                        replay.call("determineWindowSize", view)
                    }
                }
            }
        }
    }
}
