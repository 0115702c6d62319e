/*
 * Contract for work that can be cancelled and can report whether it has been.
 */
package com.alvatia.public_classes;

public interface Cancellable {

    boolean isCancelled();

    void cancel();

}
