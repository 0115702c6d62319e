/*
 * Wraps a Bundle of parameters as an iterable, safe-parcelable value. It reads a "value" double
 * and a "currency" string from the bundle, and it gives callers its keys and a copy of the bundle
 * but never the wrapped bundle itself. To parcel, it writes a copy of the bundle as its one field.
 */
package com.alvatia.public_classes;

import java.util.Collections;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class CurrencyBundle extends AbstractSafeParcelable implements Iterable {

    public static final Parcelable.Creator<CurrencyBundle> CREATOR = new IndexedCreator(24);
    public final Bundle bundle;

    public CurrencyBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Object getValue(String key) {
        return this.bundle.get(key);
    }

    public final Double getDoubleValue() {
        // Bundle.getDouble returns 0.0 for a missing or non-double "value", so this boxes 0.0 in
        // that case and never returns null.
        return this.bundle.getDouble("value");
    }

    @Override
    public final Iterator iterator() {
        // The key set is wrapped unmodifiable, so a caller cannot remove bundle entries through
        // this iterator.
        return Collections.unmodifiableSet(this.bundle.keySet()).iterator();
    }

    public final String getString() {
        return this.bundle.getString("currency");
    }

    public final Bundle getBundle() {
        // Returns a new Bundle built from the wrapped one, so a caller's puts and removes do not
        // reach this object.
        return new Bundle(this.bundle);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The bundle is written as field id 2, and the copy comes from getBundle rather than the
        // field itself.
        SafeParcelWriter.writeBundle(parcel, 2, this.getBundle(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

}
