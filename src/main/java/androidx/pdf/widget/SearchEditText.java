/*
 * An EditText that drives the soft keyboard from focus changes. Gaining focus posts
 * showKeyboardTask, which asks the input method manager to show the keyboard for this view. Losing
 * focus asks it to hide the keyboard for this view's window.
 */
package androidx.pdf.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that posts {@link #showKeyboardTask} when it gains focus and hides the
 * soft keyboard when focus is lost.
 */
public class SearchEditText extends AppCompatEditText {
    public static final int NO_FLAGS = 0;

    public final Runnable showKeyboardTask = () ->
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);

    public SearchEditText(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public final void onFocusChanged(
            final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // Posted rather than run directly, so the show request runs after the current focus
            // change has returned.
            post(showKeyboardTask);
        } else {
            final InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
