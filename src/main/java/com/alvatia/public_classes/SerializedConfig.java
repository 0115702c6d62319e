/*
 * A Parcelable carrier for a WorkOutput stored as one byte array. The parcel constructor reads the
 * bytes and decodes them, falling back to WorkOutput.EMPTY when the bytes are null or decoding
 * returns null. writeToParcel encodes the output back to bytes.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

public final class SerializedConfig implements Parcelable {

    public static final Parcelable.Creator<SerializedConfig> CREATOR = new ByteParcelCreator(0);

    public final WorkOutput output;

    public SerializedConfig(Parcel parcel) {
        WorkOutput workOutput;
        // Reading must mirror writeToParcel, which writes exactly one byte array.
        byte[] bytes = parcel.createByteArray();
        if (bytes != null) {
            WorkOutput emptyOutput = WorkOutput.EMPTY;
            workOutput = CloseableUtils.fromByteArray(bytes);
            if (workOutput == null) {
                workOutput = WorkOutput.EMPTY;
            }
        } else {
            workOutput = WorkOutput.EMPTY;
        }
        this.output = workOutput;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        WorkOutput output = this.output;
        WorkOutput emptyOutput = WorkOutput.EMPTY;
        byte[] bytes = CloseableUtils.toByteArray(output);
        parcel.writeByteArray(bytes);
    }

}
