/*
 * Lists the kinds of value a field can hold and pairs each with its default: zero of the matching
 * numeric type, false, the empty string, the empty ByteString, and null for ENUM and MESSAGE.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.ByteString;
import java.io.Serializable;

public enum ValueKind {
    /**
     * 0 and 0L autobox to Integer and Long, so a default compares equal only to a value of the
     * same boxed type.
     */
    INT(0),
    LONG(0L),
    FLOAT(Float.valueOf(0.0f)),
    DOUBLE(Double.valueOf(0.0d)),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    ValueKind(Serializable serializable) {
        this.defaultValue = serializable;
    }
}
