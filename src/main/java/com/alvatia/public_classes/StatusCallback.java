/*
 * Callback receiving integer status changes and a completion notification.
 */
package com.alvatia.public_classes;

public interface StatusCallback {
    public void onFinished();
    public void onStatusChanged(int status);
}
