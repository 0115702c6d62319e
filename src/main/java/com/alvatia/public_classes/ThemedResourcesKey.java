/*
 * Key pairing Resources with an optional Theme; equals and hashCode use the same two fields, so it
 * can serve as a hash map key.
 */
package com.alvatia.public_classes;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemedResourcesKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResourcesKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            Class<?> cls2 = getClass();
            if (cls2 == cls) {
                ThemedResourcesKey other = (ThemedResourcesKey) obj;
                // resources must be non-null because its equals is called, while theme may be null
                // on either side.
                return this.resources.equals(other.resources) && Objects.equals(this.theme, other.theme);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash accepts a null theme and hashes the same fields equals compares.
        return Objects.hash(this.resources, this.theme);
    }
}
