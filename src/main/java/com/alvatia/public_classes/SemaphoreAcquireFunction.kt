/*
 * Acts as a three-argument function reference to onLockRegFunction and registers a select clause
 * that tries to take one Semaphore permit for the given owner.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.FunctionReferenceImpl

internal object SemaphoreAcquireFunction : FunctionReferenceImpl(
   3,
   Semaphore::class.java,
   "onLockRegFunction",
   "onLockRegFunction(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
   0
), Function3<Any?, Any?, Any?, Any?> {
   override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
      val semaphore = p1 as Semaphore
      val selectInstance = p2 as SelectWaiter
      val owner = p3
      // An owner that already holds the lock gets the ALREADY_LOCKED_BY_OWNER marker instead of
      // taking a permit.
      if (owner != null && semaphore.holdsLock(owner)) {
         selectInstance.selectInRegistrationPhase(LockSymbols.ALREADY_LOCKED_BY_OWNER)
         return Unit
      }

      val semaWaiter = SelectWaiter(semaphore, selectInstance, owner)
      do {
         var available: Int
         // Keep decrementing while the counter is above the permit limit.
         do {
            available = SemaphoreState.availablePermitsUpdater.getAndDecrement(semaphore)
         } while (available > semaphore.permits)

         // A positive value seen before the decrement completes the select at once. Otherwise the
         // waiter is queued, and a failed enqueue starts the attempt over.
         if (available > 0) {
            semaWaiter.selectInRegistrationPhase(Unit)
            return Unit
         }
      } while (!semaphore.enqueue(semaWaiter))

      return Unit
   }
}
