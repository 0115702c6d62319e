/*
 * Executor that hands runnables to a Compose view's out-of-frame executor queue.
 */
package com.alvatia.public_classes;

import android.os.Handler;

import androidx.compose.ui.platform.AndroidComposeView;

import java.util.concurrent.Executor;

public final class ViewExecutor implements Executor {
    public final AndroidComposeView view;

    public ViewExecutor(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public final void execute(Runnable runnable) {
        Class composeViewClass = AndroidComposeView.p0;
        AndroidComposeView executorView = this.view.getOutOfFrameExecutor_2();
        // With no out-of-frame executor view the runnable is not queued at all.
        if (executorView != null) {
            CompositionLocalElements2 task = new CompositionLocalElements2(0, (Object)runnable, Runnable.class, "run", "run()V", 0, 0);
            TaskQueue queue = executorView.U;
            boolean wasEmpty = queue.isEmpty();
            queue.addLast(task);
            // Only an add onto an empty queue posts executorView.V at the front of the handler's
            // queue; later adds rely on that post. Without a handler a warning is logged and the
            // task stays in the queue.
            if (wasEmpty) {
                Handler handler = executorView.getHandler();
                if (handler != null) {
                    handler.postAtFrontOfQueue(executorView.V);
                } else {
                    Logger2.warn("schedule is called when outOfFrameExecutor is not available (view is detached)");
                }
            }
        }

    }
}
