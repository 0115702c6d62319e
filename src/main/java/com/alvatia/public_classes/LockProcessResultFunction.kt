/*
 * Checks the outcome of a lock attempt. The mutex is passed through unless the outcome is the
 * marker for a mutex already held by the same owner, in which case TagValidator.fail is called
 * with that owner.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function3

class LockProcessResultFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
   FunctionReferenceImpl(arity, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

   override fun invoke(mutex: Any?, owner: Any?, lockResult: Any?): Any? {
      val cacheMutex = mutex as CacheMutex
      if (lockResult != ViewModelScopeKt.alreadyLockedByOwner) {
         return cacheMutex
      }
      TagValidator.fail(owner, "This mutex is already locked by the specified owner: ")
      // Reached only if fail returns, and the caller then gets null instead of the mutex.
      return null
   }

   companion object {
      @JvmField
      val INSTANCE = LockProcessResultFunction(3, CacheMutex::class.java, "onLockProcessResult", "onLockProcessResult(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0)
   }
}
