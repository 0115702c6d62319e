/*
 * Probes once, at class load, for Android's libcore.io.Memory and for Robolectric. isNativeAndroid
 * is true only when the first class loads and the second does not, so Robolectric runs report
 * false.
 */
package com.alvatia.public_classes;

public abstract class PlatformDetector {
  public static final Class<?> libcoreMemoryClass;

  public static final boolean isRobolectric;

  static {
    Class<?> robolectricClass = null;
    Class<?> memoryClass = null;
    try {
      memoryClass = Class.forName("libcore.io.Memory");
    } catch (Throwable t) {
      // not running on Android's libcore
    }
    libcoreMemoryClass = memoryClass;
    try {
      robolectricClass = Class.forName("org.robolectric.Robolectric");
    } catch (Throwable t) {
      // not running under Robolectric
    }
    isRobolectric = robolectricClass != null;
  }

  public static boolean isNativeAndroid() {
    return libcoreMemoryClass != null && !isRobolectric;
  }
}
