/*
 * Callback contract: implementers must supply isValid, onUpdate and onError, while onMessage and
 * the lifecycle hooks default to doing nothing.
 */
package com.alvatia.public_classes;

public interface ImageCallback {
    boolean isValid();

    void onUpdate(String binariesExtractionStatus, String s);

    void onError(String e);

    default void onMessage(String message) {}

    default void onPause() {}

    default void onResume() {}

    default void onStart() {}

    default void onStop() {}
}
