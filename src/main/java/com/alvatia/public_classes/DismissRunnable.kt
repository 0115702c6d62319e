/*
 * run does nothing, so posting it only queues an empty callback.
 */
package com.alvatia.public_classes

/** Posted by the repayment summary after it is destroyed, once teardown is done; it has nothing left to release. */
class DismissRunnable(val kind: Int) : Runnable {
    override fun run() {}
}
