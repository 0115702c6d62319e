/*
 * Serves as a Choreographer frame callback with two jobs picked by kind. It either runs a given
 * Runnable on the next frame, or it takes a Context and posts a ContextTask to the main looper
 * about five to six seconds later.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallback implements
        Choreographer.FrameCallback
{
    /**
     * 0 means payload is a Runnable; any other value means payload is a Context.
     */
    public final int kind;
    public final Object payload;

    public FrameCallback(Runnable r) {
        this.kind = 0;
        this.payload = r;
    }

    /**
     * Only the context is kept; the initializer argument is not stored.
     */
    public FrameCallback(ProfileInstallerInitializer initializer, Context context) {
        this.kind = 1;
        this.payload = context;
    }

    @Override
    public final void doFrame(long j) {
        switch (kind) {
            case 0:
                ((Runnable)payload).run();
                break;
            default:
                Context appContext = (Context)payload;
                Handler asyncHandler;
                // On API 28 and later an asynchronous handler is used, whose messages are not held
                // back by synchronization barriers on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    asyncHandler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    asyncHandler = new Handler(Looper.getMainLooper());
                }
                Random random = new Random();
                // Math.max(1000, 1) is always 1000, so delayMs falls in 0 to 999 and the task runs
                // 5000 to 5999 ms after the frame; for example 250 gives a 5250 ms delay.
                int delayMs = random.nextInt(Math.max(1000, 1));
                asyncHandler.postDelayed(new ContextTask(appContext, 2), (long)(delayMs + 5000));
                break;
        }
    }
}
