/*
 * Rebuilds four safe-parcelable record types from parcels. readFields walks the object's field
 * headers into an array indexed by field id, and createFromParcel picks the layout and the
 * constructor for its kind. newArray covers the same kinds, so both methods refuse any other kind
 * in the same way.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Creator of several safe-parcelables, picked by kind. A layout string gives the type of each
 * field id: A list, B bundle, I int, L long, S string, Z boolean, - none.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    /**
     * Reads one safe-parcelable object into an array indexed by field id; fields that are absent
     * keep their defaults (empty list, 0, false, null) and unknown ones are skipped.
     */
    public static Object[] readFields(Parcel parcel, String layout) {
        // The array has one slot per layout character. Each slot starts at its type's default, so
        // a missing 'I' field still gives a boxed 0 rather than null.
        Object[] f = new Object[layout.length()];
        for (int id = 0; id < f.length; id++) {
            char c = layout.charAt(id);
            f[id] = c == 'A' ? new ArrayList() : c == 'I' ? (Object) 0 : c == 'L' ? (Object) 0L : c == 'Z' ? (Object) false : null;
        }
        // validateObjectHeader reads the object's header and gives the position where its fields
        // end; the loop below consumes field headers until it reaches that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // An id past the layout's length, or one marked '-', is skipped using its header's
            // size. A scalar id that appears twice keeps the last value read.
            switch (id < f.length ? layout.charAt(id) : '-') {
                case 'A': SafeParcelReader.readList(parcel, header, (ArrayList) f[id], IndexedCreator.class.getClassLoader()); break;
                case 'B': f[id] = SafeParcelReader.createBundle(parcel, header); break;
                case 'I': f[id] = SafeParcelReader.readInt(parcel, header); break;
                case 'L': f[id] = SafeParcelReader.readLong(parcel, header); break;
                case 'S': f[id] = SafeParcelReader.createString(parcel, header); break;
                case 'Z': f[id] = SafeParcelReader.readBoolean(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // ensureAtEnd throws when reading stopped anywhere but the end that the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return f;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] f;
        switch (this.kind) {
            case 15:
                f = readFields(parcel, "-AZZ");
                return new FlaggedListParcel((ArrayList) f[1], (Boolean) f[2], (Boolean) f[3]);
            case 23:
                // Layout "-SILZ" starts f as [null, null, 0, 0L, false], so a parcel holding only
                // field 1 yields its string with defaults 0, 0L and false.
                f = readFields(parcel, "-SILZ");
                return new FeatureVersion((String) f[1], (Integer) f[2], (Long) f[3], (Boolean) f[4]);
            case 24:
                f = readFields(parcel, "--B");
                return new CurrencyBundle((Bundle) f[2]);
            case 29:
                // Ids 4 to 6 are '-' here, so those fields are skipped, and the Bundle and the
                // string come from ids 7 and 8.
                f = readFields(parcel, "-LLZ---BS");
                return new EventRecord((Long) f[1], (Long) f[2], (Boolean) f[3], (Bundle) f[7], (String) f[8]);
            default:
                throw new IllegalStateException("No creator of kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 15: return new FlaggedListParcel[size];
            case 23: return new FeatureVersion[size];
            case 24: return new CurrencyBundle[size];
            case 29: return new EventRecord[size];
            default: throw new IllegalStateException("No creator of kind " + this.kind);
        }
    }
}
