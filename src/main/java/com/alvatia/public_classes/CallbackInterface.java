/*
 * The descriptor string identifies this interface when a binder is queried for a local
 * implementation.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

/**
 * Binder interface of a Custom Tabs client callback.
 */
public interface CallbackInterface extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
