/*
 * Declares one no-argument method, release, for implementers to provide.
 */
package com.alvatia.public_classes;

public interface Releasable {
    void release();
}
