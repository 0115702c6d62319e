/*
 * Callback with one method, which receives the exception when an operation fails.
 */
package com.alvatia.public_classes;

public interface ErrorCallback {
    void onFailure(Exception exception);
}
