/*
 * Callable with two behaviours over one TaskRunner, chosen by mode. Mode 0 returns true when the
 * work must not run now: its spec is not ENQUEUED, or it is periodic or a retried enqueued attempt
 * whose next run time is still ahead. Any other mode moves the stored work from ENQUEUED to
 * RUNNING and reports whether that happened.
 */
package com.alvatia.public_classes;

import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class DeferredTaskCallable implements Callable {
    public final TaskRunner work;
    public final int mode;

    public DeferredTaskCallable(TaskRunner task, int mode) {
        this.work = task;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        WorkState state = WorkState.ENQUEUED;
        TaskRunner task = work;
        switch (mode) {
            case 0: {
                // True when the work must not run now.
                TaskSpec spec = task.spec;
                WorkState specState = spec.state;
                String workerName = spec.workerName;
                Boolean skip;
                if (specState != state) {
                    String tag = WorkerFutureAwaiter.TAG;
                    LoggerFactory.get().debug(tag, workerName + " is not in ENQUEUED state. Nothing more to do");
                    skip = Boolean.TRUE;
                } else {
                    // A retry is an attemptCount above 0, so the first attempt of one-off work
                    // skips the time check entirely.
                    if (spec.isPeriodic() || spec.state == state && spec.attemptCount > 0) {
                        task.clock.getClass();
                        // Example: nextRunTime 10000 while the clock reads 9000 returns true, so
                        // the run is postponed.
                        if (System.currentTimeMillis() < spec.nextRunTime()) {
                            LoggerFactory.get().debug(WorkerFutureAwaiter.TAG,
                                    "Delaying execution for "
                                        + workerName
                                        + " because it is being executed before schedule.");
                            return Boolean.TRUE;
                        }
                    }
                    skip = Boolean.FALSE;
                }
                return skip;
            }
            default: {
                // Marks enqueued work as running.
                StorageDao storageDao = task.storageDao;
                String workId = task.workId;
                WorkState current = storageDao.getState(workId);
                boolean started = false;
                // The change happens only from ENQUEUED; in any other state nothing is written and
                // false is returned.
                if (current == state) {
                    storageDao.setState(WorkState.RUNNING, workId);
                    ((Number) DBUtil.performBlocking(storageDao.database, false, true, new IdQuery(workId, 17))).intValue();
                    storageDao.setStopReason(-256, workId);
                    started = true;
                }
                return started;
            }
        }
    }
}
