/*
 * Parcelable carrier for a work record: writeToParcel flattens its id, tags and spec fields, and
 * the Parcel constructor reads them back in the same order to rebuild a WorkRecordImpl. Both
 * methods share one fixed field order, so a field added or moved in one must be matched in the
 * other.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.UUID;

public final class WorkInfoParcel implements Parcelable {
    /**
     * Shared creator built with index 12.
     */
    public static final Creator<WorkInfoParcel> CREATOR = new IndexedParcelCreator(12);
    public final WorkRecord record;

    public WorkInfoParcel(WorkRecord workRecord) {
        this.record = workRecord;
    }

    public WorkInfoParcel(Parcel parcel) {
        String id = parcel.readString();
        // Tags are read as a string list into a HashSet, so duplicates collapse.
        HashSet tags = new HashSet(parcel.createStringArrayList());
        String workerClassName = parcel.readString();
        // Spec fields not set from the id and worker class name start from the constructor's
        // values here and are then overwritten from the parcel in write order.
        WorkSpecRecord spec = new WorkSpecRecord(
                Objects.requireNonNull(id),
                null, Objects.requireNonNull(workerClassName),
                null,
                null,
                null,
                0L,
                0L,
                0L,
                null,
                0,
                null,
                0L,
                0L,
                0L,
                0L,
                false,
                null,
                0,
                0L,
                0, 0, null, null, 33554426);
        spec.inputMergerClassName = parcel.readString();
        spec.state = WorkTypeConverters.toState(parcel.readInt());
        // A null byte array, or bytes that byteArrayToData turns into null, gives
        // WorkOutput.EMPTY; the same rule applies to input and output.
        byte[] input = parcel.createByteArray();
        WorkOutput data;
        if (input != null) {
            data = WorkOutput.EMPTY;
            data = CloseableUtils.byteArrayToData(input);
            if (data == null) {
                data = WorkOutput.EMPTY;
            }
        } else {
            data = WorkOutput.EMPTY;
        }

        data.getClass();
        spec.input = data;
        input = parcel.createByteArray();
        if (input == null) {
            data = WorkOutput.EMPTY;
        } else {
            data = CloseableUtils.byteArrayToData(input);
            if (data == null) {
                data = WorkOutput.EMPTY;
            }
        }

        data.getClass();
        spec.output = data;
        spec.initialDelay = parcel.readLong();
        spec.intervalDuration = parcel.readLong();
        spec.flexDuration = parcel.readLong();
        spec.runAttemptCount = parcel.readInt();
        // Constraints arrive wrapped in ConstraintsParcel, loaded with this class's class loader,
        // and only the inner constraints are kept.
        spec.constraints = ((ConstraintsParcel)parcel.readParcelable(com.alvatia.public_classes.WorkInfoParcel.class.getClassLoader())).constraints;
        spec.backoffPolicy = WorkTypeConverters.intToBackoff(parcel.readInt());
        spec.backoffDelayDuration = parcel.readLong();
        spec.lastEnqueueTime = parcel.readLong();
        spec.periodCount = parcel.readLong();
        // Expedited is written as 1 or 0; any value other than 1 reads back as false.
        spec.expedited = parcel.readInt() == 1;
        spec.outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuota(parcel.readInt());
        spec.traceTag = parcel.readString();
        // The id string is parsed as a UUID, so a string that is not a UUID makes the constructor
        // throw.
        this.record = new WorkRecordImpl(UUID.fromString(id), spec, tags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        WorkRecord workRecord = this.record;
        String id = workRecord.id.toString();
        id.getClass();
        parcel.writeString(id);
        // writeStringList needs a List, so the tag set is copied into an ArrayList in its
        // iteration order.
        parcel.writeStringList(new ArrayList(workRecord.tags));
        WorkSpecRecord spec = workRecord.spec;
        parcel.writeString(spec.workerClassName);
        parcel.writeString(spec.inputMergerClassName);
        parcel.writeInt(WorkTypeConverters.stateToInt(spec.state));
        WorkOutput input = spec.input;
        // getClass makes a null input or output throw NullPointerException before its bytes are
        // written.
        input.getClass();
        WorkOutput empty = WorkOutput.EMPTY;
        // Input and output are written as byte arrays through dataToByteArray, matching the two
        // createByteArray reads.
        parcel.writeByteArray(CloseableUtils.dataToByteArray(input));
        WorkOutput output = spec.output;
        output.getClass();
        parcel.writeByteArray(CloseableUtils.dataToByteArray(output));
        parcel.writeLong(spec.initialDelay);
        parcel.writeLong(spec.intervalDuration);
        parcel.writeLong(spec.flexDuration);
        parcel.writeInt(spec.runAttemptCount);
        ConstraintsParcel constraints = new ConstraintsParcel(spec.constraints);
        parcel.writeParcelable(constraints, flags);
        parcel.writeInt(WorkTypeConverters.backoffToInt(spec.backoffPolicy));
        parcel.writeLong(spec.backoffDelayDuration);
        parcel.writeLong(spec.lastEnqueueTime);
        parcel.writeLong(spec.periodCount);
        parcel.writeInt(spec.expedited ? 1 : 0);
        parcel.writeInt(WorkTypeConverters.outOfQuotaToInt(spec.outOfQuotaPolicy));
        parcel.writeString(spec.traceTag);
    }
}
