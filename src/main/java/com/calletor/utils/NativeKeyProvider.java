/*
 * Singleton exposing two key strings from native code. Its static initializer loads the
 * native_keys library, so a missing library fails when the class is first used.
 */
package com.calletor.utils;

public final class NativeKeyProvider {
    public static final NativeKeyProvider instance;

    static {
        instance = new NativeKeyProvider();
        System.loadLibrary("native_keys");
    }

    public final native String getAppPrivateKey();

    public final native String getServerPublicKey();
}
