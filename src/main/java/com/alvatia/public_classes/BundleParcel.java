/*
 * Wraps an Android Bundle so it can be sent as a safe-parcelable object. writeToParcel writes the
 * bundle as field 1 inside an object header, and CREATOR is the Parcelable entry point for reading
 * it back.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<BundleParcel> CREATOR = new SafeParcelCreator(21);
    public final Bundle bundle;

    public BundleParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The offset returned here is needed by finishObjectHeader to fill in the object's length,
        // so the two calls must bracket every field write.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, this.bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
