/*
 * DESCRIPTOR is the interface token that both ends write and check, so it must match exactly.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

/**
 * Binder interface of a Custom Tabs post-message service.
 */
public interface PostMessageServiceContract extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.IPostMessageService";
}
