/*
 * An end-icon handler for a password field. It supplies an eye icon (or the resource passed in), a
 * click action and a content description, and keeps the attached EditText. The icon counts as
 * checked when no PasswordTransformationMethod is applied. Both setUp and attaching an EditText
 * refresh the shown state.
 */
package com.alvatia.public_classes;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.calletor.R;

public final class PasswordToggleHandler extends EndIconHandler {

    public final ClickAction clickListener;
    public EditText editText;
    public int iconResId = R.drawable.design_password_eye;

    @Override
    public final int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    public PasswordToggleHandler(EndIconHost host, int iconResId) {
        super(host);
        ClickAction clickAction = new ClickAction(17, this);
        this.clickListener = clickAction;
        // A zero resource id keeps the default eye drawable.
        if (iconResId != 0) {
            this.iconResId = iconResId;
        }
    }

    @Override
    public final void setUp() {
        refreshState();
    }

    @Override
    public final int getIconRes() {
        return this.iconResId;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public final boolean isCheckable() {
        return true;
    }

    @Override
    public final boolean isChecked() {
        EditText editText = this.editText;
        // With no EditText attached, this returns true.
        return !(editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        refreshState();
    }

    /**
     * Unlike maskPasswordInput, this masks whatever the input type is.
     */
    @Override
    public final void applyMask() {
        EditText editText = this.editText;
        if (editText != null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void maskPasswordInput() {
        EditText editText = this.editText;
        // Only the password input type variants are masked
        if (editText != null && (editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

}
