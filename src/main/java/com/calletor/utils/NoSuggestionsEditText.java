/*
 * Phone-number field that turns off long-press, selection, autofill, keyboard suggestions,
 * personalized IME learning and pasting. The constructor sets these flags once. The overrides keep
 * autofill type NONE and suggestions off even if input flags change later. Paste menu items are
 * refused while other context actions keep their default handling.
 */
package com.calletor.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.material.textfield.TextInputEditText;

public final class NoSuggestionsEditText extends TextInputEditText {
    public NoSuggestionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLongClickable(false);
        setTextIsSelectable(false);

        // Disable autofill for the field
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        setAutofillHints((String) null);

        // The phone class limits the keyboard to digits and dialing symbols; NO_SUGGESTIONS is
        // OR'd in to suppress the suggestion strip.
        int flags = InputType.TYPE_CLASS_PHONE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        setInputType(flags);

        // Asks the keyboard not to learn from or store what is typed in this field.
        int imeOptions = EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;

        setImeOptions(imeOptions);
    }

    @Override
    public int getAutofillType() {
        return View.AUTOFILL_TYPE_NONE;
    }

    @Override
    public final boolean isSuggestionsEnabled() {
        return false;
    }

    // Blocks paste actions; everything else goes to the default handling
    @Override
    public final boolean onTextContextMenuItem(int id) {
        boolean handled;
        // Returning false for both paste ids reports them unhandled, so nothing is inserted.
        if (id != android.R.id.paste && id != android.R.id.pasteAsPlainText) {
            handled = super.onTextContextMenuItem(id);
        } else {
            handled = false;
        }

        return handled;
    }
}
