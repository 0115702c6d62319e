/*
 * Schedules a repeating task at most once per process. schedule() locks on the class and, if the
 * static flag is still false, wraps a TaskRunnable in a RepeatingTask. It submits that task with a
 * delay of delayMinutes minutes to the scheduled executor of the provider's ListeningScheduler,
 * wraps the resulting future, attaches a completion listener, and only then sets the flag.
 */
package com.alvatia.public_classes;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimerScheduler implements ScheduledTask {
    /**
     * Static, so the once-only rule applies across every instance; it is read and written only
     * inside the class lock.
     */
    public static boolean scheduled = false;
    public final SchedulerProvider executor;
    public final int delayMinutes;
    public final DefaultHandler handler;

    public TimerScheduler(SchedulerProvider schedulerProvider) {
        this.executor = schedulerProvider;
        // Math.max(5, 10) is always 10, so the delay is ten minutes.
        this.delayMinutes = Math.max(5, 10);
        this.handler = DefaultHandler.INSTANCE;
    }

    @Override
    public final void schedule() {
        synchronized (TimerScheduler.class) {
            // Schedules the task only once per process.
            if (!scheduled) {
                TaskRunnable taskRunnable = new TaskRunnable(7, this);
                long delay = this.delayMinutes;
                TimeUnit unit = TimeUnit.MINUTES;
                // The provider has to yield a ListeningScheduler, otherwise the cast throws here;
                // the flag is still false at that point, so a later call can try again.
                ListeningScheduler scheduler = (ListeningScheduler) this.executor.get();
                RepeatingTask repeatingTask = new RepeatingTask(this, taskRunnable, scheduler, delay);
                // Executors.callable adapts the runnable into a Callable that returns null, which
                // lets the future task wrap it.
                CallableFutureTask futureTask = new CallableFutureTask(Executors.callable(repeatingTask, null));
                ScheduledFuture future = scheduler.scheduledExecutor.schedule(futureTask, delay, unit);
                ScheduledFutureWrapper wrapper = new ScheduledFutureWrapper(futureTask, future);
                wrapper.addListener(new FutureCompletionRunnable(wrapper, 1), DirectExecutor.INSTANCE);
                // Set only after every step above has succeeded, so an exception in any of them
                // leaves scheduling open for a later call.
                scheduled = true;
            }
        }
    }
}
