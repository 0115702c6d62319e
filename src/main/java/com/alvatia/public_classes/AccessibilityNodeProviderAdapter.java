/*
 * Adapts an AccessibilityNodeProviderCompat to the platform AccessibilityNodeProvider so the
 * framework can query a compat provider. Node lookups go to the delegate, and the compat node it
 * returns is unwrapped into a platform AccessibilityNodeInfo. Actions are forwarded unchanged.
 * Text search and extra data take nothing from the delegate.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import java.util.List;

public final class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    /**
     * Set once in the constructor and read by every override, so a null delegate makes each call
     * throw NullPointerException.
     */
    public final AccessibilityNodeProviderCompat mDelegateBridge;

    public AccessibilityNodeProviderAdapter(AccessibilityNodeProviderCompat multiTypeWrapper) {
        this.mDelegateBridge = multiTypeWrapper;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null result from the delegate is passed through as null, because unwrap needs a real
        // node to call.
        AccessibilityNodeInfoCompat defaultRenderer = this.mDelegateBridge.createAccessibilityNodeInfo(virtualViewId);
        if (defaultRenderer == null) {
            return null;
        }
        return defaultRenderer.unwrap();
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String str, int virtualViewId) {
        // Only checks that the delegate is non-null, since getClass throws on null; the search
        // itself always returns null.
        this.mDelegateBridge.getClass();
        return null;
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat defaultItem = this.mDelegateBridge.findFocus(focus);
        if (defaultItem == null) {
            return null;
        }
        return defaultItem.unwrap();
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        // The delegate's boolean is returned as is.
        return this.mDelegateBridge.performAction(virtualViewId, action, bundle);
    }

    @Override // android.view.accessibility.AccessibilityNodeProvider
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        // Adds no extra data; the call only throws if the delegate is null.
        this.mDelegateBridge.getClass();
    }
}
