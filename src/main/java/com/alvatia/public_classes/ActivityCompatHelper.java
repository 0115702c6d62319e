/*
 * Static helpers around two platform calls: one sets the pending-intent background activity start
 * mode on given ActivityOptions and returns them, the other sends a broadcast with an options
 * bundle.
 */
package com.alvatia.public_classes;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ActivityCompatHelper {
    public static ActivityOptions allowBackgroundStart(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static void sendBroadcastCompat(Context context, Intent intent, Bundle bundle) {
        // The null permission places no permission requirement on receivers; the bundle is passed
        // on as the broadcast options.
        context.sendBroadcast(intent, null, bundle);
    }
}
