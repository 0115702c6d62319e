package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Information about available feature.
 */
public final class FeatureVersion extends EventSource {

    public static final Parcelable.Creator<FeatureVersion> CREATOR = new IndexedCreator(23);

    public final String name;
    public final int shortVersion;
    public final long longVersion;
    public final boolean fullyRolledOut;

    public FeatureVersion(String str) {
        // Defaults are shortVersion -1, longVersion 1 and not rolled out, so getVersion() returns
        // 1.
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
            // Compares the resolved version, not the raw fields: the same name and flag with (3,
            // -1) and (0, 3) are equal.
            return SdkUtils.equalsNullable(this.name, other.name) && getVersion() == other.getVersion() && this.fullyRolledOut == other.fullyRolledOut;
        } else {
            return false;
        }
    }

    /**
     * Returns version of feature.
     */
    public final long getVersion() {
        // A longVersion of -1 falls back to shortVersion. For example, (7, -1) gives 7 and (7, 9)
        // gives 9.
        long version = this.longVersion;
        return version == -1 ? this.shortVersion : version;
    }

    @Override
    public final int hashCode() {
        // Hashes the same resolved version equals uses.
        return Arrays.hashCode(new Object[]{this.name, getVersion(), this.fullyRolledOut});
    }

    @Override
    public final String toString() {
        PreferenceStore helper = new PreferenceStore(this);
        helper.add(this.name, "name");
        helper.add(getVersion(), "version");
        helper.add(this.fullyRolledOut, "is_fully_rolled_out");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        int start = ArrayCopy.startBlock(out, 20293);
        ArrayCopy.putString(out, 1, this.name);
        ArrayCopy.putHeader(out, 2, 4);
        out.writeInt(this.shortVersion);
        // Field 2 carries the raw shortVersion, while field 3 carries getVersion(), not the raw
        // longVersion.
        long version = getVersion();
        ArrayCopy.putHeader(out, 3, 8);
        out.writeLong(version);
        ArrayCopy.putHeader(out, 4, 4);
        out.writeInt(this.fullyRolledOut ? 1 : 0);
        ArrayCopy.endBlock(out, start);
    }
}
