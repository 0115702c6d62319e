/*
 * Runs a wrapped task with behaviour chosen by the priority code. Code 0 first sets the current
 * thread's priority to 10 and any unlisted code sets it to 0; code 1 logs any Exception instead of
 * throwing it; codes 2 and 3 just run the task. Only code 2 reports the task's own toString.
 */
package com.alvatia.public_classes;

public final class PriorityRunnable implements Runnable {
    public final Runnable task;
    public final int priority;

    public PriorityRunnable(Runnable runnable, int i) {
        this.priority = i;
        this.task = runnable;
    }


    @Override
    public final void run() {
        switch (priority) {
            case 0:
                // The thread priority is not restored afterwards, so later work on the same thread
                // keeps it.
                android.os.Process.setThreadPriority(10);
                task.run();
                break;
            case 1:
                try {
                    task.run();
                } catch (Exception e) {
                    CoroutineLauncher.logError("Executor", "Background execution failure.", e);
                }
                break;
            case 2:
                task.run();
                break;
            case 3:
                task.run();
                break;
            default:
                android.os.Process.setThreadPriority(0);
                task.run();
        }
    }

    @Override
    public String toString() {
        switch (priority) {
            case 2:
                return task.toString();
            default:
                return super.toString();
        }
    }
}
