/*
 * Parcelable record of a named feature's version and whether it is fully rolled out. Of the two
 * version fields, getVersion prefers the long one and uses the int one only when the long is -1.
 * equals, hashCode, toString and the parcel's field 3 all use that resolved value. Writing mixes
 * SafeParcelWriter calls with hand-written field headers.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Information about available feature.
 */
public final class FeatureVersion extends AbstractSafeParcelable {

    public static final Parcelable.Creator<FeatureVersion> CREATOR = new IndexedCreator(23);

    public final String name;
    public final int shortVersion;
    public final long longVersion;
    public final boolean fullyRolledOut;

    public FeatureVersion(String str) {
        // One-argument form: int version -1 and long version 1, so getVersion returns 1.
        this(str, -1, 1L, false);
    }

    public FeatureVersion(String name, int intVersion, long longVersion, boolean fullyRolledOut) {
        this.name = name;
        this.shortVersion = intVersion;
        this.longVersion = longVersion;
        this.fullyRolledOut = fullyRolledOut;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FeatureVersion) {
            FeatureVersion other = (FeatureVersion) obj;
            return Objects.equal(this.name, other.name) && getVersion() == other.getVersion() && this.fullyRolledOut == other.fullyRolledOut;
        } else {
            return false;
        }
    }

    /**
     * Returns version of feature.
     */
    public final long getVersion() {
        long version = this.longVersion;
        // Example: longVersion -1 with shortVersion 7 gives 7; longVersion 5 gives 5 whatever
        // shortVersion holds.
        return version == -1 ? this.shortVersion : version;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, getVersion(), this.fullyRolledOut});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", this.name);
        helper.add("version", getVersion());
        helper.add("is_fully_rolled_out", this.fullyRolledOut);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.name, false);
        // Each header packs the payload size in bytes into the top 16 bits and the field id into
        // the low bits; here that is 4 bytes for field 2.
        out.writeInt(4 << 16 | 2);
        out.writeInt(this.shortVersion);
        long version = getVersion();
        // Field 3 gets an 8-byte header for the long, and it carries the resolved version rather
        // than longVersion itself.
        out.writeInt(8 << 16 | 3);
        out.writeLong(version);
        out.writeInt(4 << 16 | 4);
        out.writeInt(this.fullyRolledOut ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
