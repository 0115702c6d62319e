/*
 * Result callback that, on each event, completes its ResultSource using the event's status
 * together with Boolean.TRUE. Release does nothing.
 */
package com.alvatia.public_classes;

public final class ResultCallbackStub extends ResultCallbackBase {

    public final ResultSource callback;

    public ResultCallbackStub(ResultSource resultSource) {
        this.callback = resultSource;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onEvent(StatusEvent statusEvent) {
        CoroutineUtils2.completeWithStatus(statusEvent.status, Boolean.TRUE, this.callback);
    }
}
