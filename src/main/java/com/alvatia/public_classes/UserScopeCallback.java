/*
 * Scope callback that gives the scope a new User holding only userId, so any other user fields
 * already on the scope are replaced.
 */
package com.alvatia.public_classes;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.protocol.User;

/**
 * Sentry scope callback; kind 0 tags the event's user with the stored userId.
 */
public final class UserScopeCallback implements ScopeCallback {
    public final String userId;
    public final int kind;

    public UserScopeCallback(String userId, int kind) {
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public final void run(IScope scope) {
        User user = new User();
        user.setId(userId);
        scope.setUser(user);
    }
}
