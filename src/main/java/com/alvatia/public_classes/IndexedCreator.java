package com.alvatia.public_classes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Creator of the safe-parcelables, picked by kind; the layout string gives each field id's type.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    private String layout() {
        switch (this.kind) {
            case 15: return "-AZZ";
            case 21: return "-B";
            case 22: return "-A";
            case 23: return "-SILZ";
            case 24: return "--B";
            default: return "-LLZ---BS";
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String layout = layout();
        Object[] f = new Object[layout.length()];
        for (int id = 0; id < f.length; id++) {
            char c = layout.charAt(id);
            f[id] = c == 'A' ? new ArrayList() : c == 'I' ? (Object) 0 : c == 'L' ? (Object) 0L : c == 'Z' ? (Object) false : null;
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            switch (id < f.length ? layout.charAt(id) : '-') {
                case 'A': SafeParcelReader.readList(parcel, header, (ArrayList) f[id], getClass().getClassLoader()); break;
                case 'B': f[id] = SafeParcelReader.createBundle(parcel, header); break;
                case 'I': f[id] = SafeParcelReader.readInt(parcel, header); break;
                case 'L': f[id] = SafeParcelReader.readLong(parcel, header); break;
                case 'S': f[id] = SafeParcelReader.createString(parcel, header); break;
                case 'Z': f[id] = SafeParcelReader.readBoolean(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (this.kind) {
            case 15: return new FlaggedListParcel((ArrayList) f[1], (Boolean) f[2], (Boolean) f[3]);
            case 21: return new BundleParcel((Bundle) f[1]);
            case 22: return new ListParcel((ArrayList) f[1]);
            case 23: return new FeatureVersion((String) f[1], (Integer) f[2], (Long) f[3], (Boolean) f[4]);
            case 24: return new CurrencyBundle((Bundle) f[2]);
            default: return new EventRecord((Long) f[1], (Long) f[2], (Boolean) f[3], (Bundle) f[7], (String) f[8]);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 15: return new FlaggedListParcel[size];
            case 21: return new BundleParcel[size];
            case 22: return new ListParcel[size];
            case 23: return new FeatureVersion[size];
            case 24: return new CurrencyBundle[size];
            default: return new EventRecord[size];
        }
    }
}
