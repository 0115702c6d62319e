/*
 * Pairs a mutable int count with a ReentrantLock, for callers to use together.
 */
package com.alvatia.public_classes;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {

    public int count = 0;
    public final ReentrantLock lock = new ReentrantLock();

}
