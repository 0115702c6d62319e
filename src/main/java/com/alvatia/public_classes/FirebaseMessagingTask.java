/*
 * Runnable that calls one of two static FirebaseMessaging methods on the stored instance, chosen
 * by an index fixed at construction.
 */
package com.alvatia.public_classes;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTask implements Runnable {

    public final int caseIndex;

    public final FirebaseMessaging messaging;

    public FirebaseMessagingTask(FirebaseMessaging firebaseMessaging, int i) {
        this.caseIndex = i;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        // Index 0 takes the first call; every other value, negatives included, takes the second.
        switch (this.caseIndex) {
            case 0:
                FirebaseMessaging.b(this.messaging);
                break;
            default:
                FirebaseMessaging.p(this.messaging);
                break;
        }
    }
}
