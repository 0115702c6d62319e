/*
 * Replaces the scope's user with one that carries only userId, so a null id leaves the new user
 * without one.
 */
package com.alvatia.public_classes

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.User

/** Tags a Sentry report of the error with the signed-in user's id. */
class UserScopeSetter(private val userId: String?, private val error: Throwable) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.user = User().apply { id = userId }
    }
}
