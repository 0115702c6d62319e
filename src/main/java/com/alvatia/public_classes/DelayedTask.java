/*
 * Runnable base that carries a delay in milliseconds and a flag for repeating.
 */
package com.alvatia.public_classes;

public abstract class DelayedTask implements Runnable {
    public long delayMillis;
    public boolean periodic;

    public DelayedTask(boolean periodic, long delayMillis){
        this.delayMillis = delayMillis;
        this.periodic = periodic;
    }
}
