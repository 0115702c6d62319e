/*
 * Immutable holder pairing a service callback with a service scheduler.
 */
package com.alvatia.public_classes;

public final class ServicePair {
    public final ServiceCallback callback;
    public final ServiceScheduler scheduler;

    public ServicePair(ServiceCallback callback, ServiceScheduler scheduler) {
        this.scheduler = scheduler;
        this.callback = callback;
    }
}
