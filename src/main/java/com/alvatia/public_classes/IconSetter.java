package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class IconSetter implements Runnable {
    public final int index;
    public final MaterialButton button;
    public final Drawable drawable;

    public IconSetter(MaterialButton materialButton, Drawable drawable, int i) {
        this.index = i;
        this.button = materialButton;
        this.drawable = drawable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches set the same icon, so any index behaves alike.
        switch (this.index) {
            case 0:
                // Reading I0 makes sure MaterialButton's class is initialized before setIcon; I0 is private in the served Material, so its checkable state set is built here.
                int[] iArr = {android.R.attr.state_checkable};
                this.button.setIcon(this.drawable);
                return;
            default:
                int[] iArr2 = {android.R.attr.state_checkable};
                this.button.setIcon(this.drawable);
                return;
        }
    }
}
