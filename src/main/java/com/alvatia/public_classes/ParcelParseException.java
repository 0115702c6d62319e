/*
 * Runtime exception whose message is the given text followed by the parcel's current data position
 * and total data size.
 */
package com.alvatia.public_classes;

import android.os.Parcel;

public class ParcelParseException extends RuntimeException {
    public ParcelParseException(String str, Parcel parcel) {
        // Capacity is the text length plus 13 for " Parcel: pos=", the position digits, 6 for "
        // size=" and the size digits; for "bad" at pos 8 of size 120 that is 3+13+1+6+3 = 26,
        // matching "bad Parcel: pos=8 size=120".
        super(new StringBuilder(str.length() + 13 + String.valueOf(parcel.dataPosition()).length() + 6 + String.valueOf(parcel.dataSize()).length()).append(str).append(" Parcel: pos=").append(parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
    }
}
