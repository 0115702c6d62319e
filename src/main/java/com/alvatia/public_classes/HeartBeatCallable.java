/*
 * Submits one of two static calls on a DefaultHeartBeatController as a Callable, with the call
 * chosen by the kind fixed at construction.
 */
package com.alvatia.public_classes;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final int kind;
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController controller, int i) {
        this.kind = i;
        this.controller = controller;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        DefaultHeartBeatController defaultHeartBeatController = this.controller;
        // Kind 0 calls a; every other kind, not just 1, falls through to d, so an unexpected kind
        // never throws here.
        switch (i) {
            case 0:
                return DefaultHeartBeatController.a(defaultHeartBeatController);
            default:
                return DefaultHeartBeatController.d(defaultHeartBeatController);
        }
    }
}
