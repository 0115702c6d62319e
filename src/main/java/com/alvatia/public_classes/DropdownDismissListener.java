package com.alvatia.public_classes;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

// Marks the dropdown popup as dirty and unchecks the end icon when the popup closes.
public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener{
    public final DropdownIconDelegate owner;

    public DropdownDismissListener(DropdownIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(){
        this.owner.popupDirty = true;
        this.owner. popupActivatedAt = SystemClock.uptimeMillis();
        this.owner.setIconChecked(false);
    }

}
