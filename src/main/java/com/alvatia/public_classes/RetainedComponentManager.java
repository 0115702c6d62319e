/*
 * Keeps one activity under two fields, one typed as the view model store owner and one as the
 * context. Both fields always refer to the same object.
 */
package com.alvatia.public_classes;

import com.calletor.ui.Hilt_SecureBaseActivity;

/**
 * The activity as the owner of its retained view model store and as its context.
 */
public final class RetainedComponentManager {
    public final Hilt_SecureBaseActivity viewModelStoreOwner;
    public final Hilt_SecureBaseActivity context;

    public RetainedComponentManager(Hilt_SecureBaseActivity activity) {
        this.viewModelStoreOwner = activity;
        this.context = activity;
    }
}
