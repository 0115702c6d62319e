/*
 * Singleton whose four native methods return client id and secret strings for two services. The
 * static initializer loads native-lib when the class is first used, so the native methods resolve
 * only after that load succeeds.
 */
package com.calletor.utils;

public final class SslPinning {
    public static final SslPinning instance;

    static {
        instance = new SslPinning();
        System.loadLibrary("native-lib");
    }

    public final native String getSyveviaClientId();

    public final native String getSyveviaClientSecret();

    public final native String getSign3ClientId();

    public final native String getSign3ClientSecret();
}
