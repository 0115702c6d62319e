/*
 * A Runnable that defers one of four static FirebaseMessaging calls, picked by the index given at
 * construction. Whichever call runs receives the stored messaging instance and completion source,
 * so one class can cover four different background steps.
 */
package com.alvatia.public_classes;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTask implements Runnable {
    public final int index;
    public final FirebaseMessaging messaging;
    public final CompletionSource taskSource;

    public MessagingTask(FirebaseMessaging firebaseMessaging, CompletionSource completionSource, int i) {
        this.index = i;
        this.messaging = firebaseMessaging;
        this.taskSource = completionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Index 0, 1 and 2 each select their own call; every other value, negative ones included,
        // falls through to the default call.
        switch (this.index) {
            case 0:
                FirebaseMessaging.i(this.messaging, this.taskSource);
                return;
            case 1:
                FirebaseMessaging.h(this.messaging, this.taskSource);
                return;
            case 2:
                FirebaseMessaging.e(this.messaging, this.taskSource);
                return;
            default:
                FirebaseMessaging.d(this.messaging, this.taskSource);
                return;
        }
    }
}
