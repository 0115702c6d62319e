/*
 * Single-method callback that is handed an untyped state object.
 */
package com.alvatia.public_classes;

public interface StateListener {
    void onStateChanged(Object state);
}
