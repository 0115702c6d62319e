/*
 * Passes 4 and the view to le4, keeps the view, and forwards each int received by e and i to a
 * static AppCompatTextView helper along with that view.
 */
package com.alvatia.public_classes;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewSizeAdapter extends le4 {
    public final AppCompatTextView textView;

    public TextViewSizeAdapter(AppCompatTextView appCompatTextView) {
        super(4, appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void e(int i10) {
        AppCompatTextView.f(this.textView, i10);
    }

    @Override
    public final void i(int i10) {
        AppCompatTextView.e(this.textView, i10);
    }
}
