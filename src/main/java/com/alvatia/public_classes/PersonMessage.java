/*
 * Protobuf-lite message with a string field tracked by a presence bit and a oneof value holding
 * one of a long, boolean, double, string or bytes. The oneof shares a single Object slot,
 * valueCase_ records which type it holds, and each getter returns its type's default unless the
 * case matches. dispatchMethod answers the base class's requests for a new instance, a builder,
 * the default instance, schema info and a lazily built shared parser.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.Parser;

public final class PersonMessage extends LiteMessageBase {
    private String stringValue_ = "";
    private Object value_;
    /**
     * Oneof case numbers: 0 none, 2 long, 3 boolean, 4 double, 5 string, 6 bytes.
     */
    private int valueCase_ = 0;
    /**
     * Bit 1 is set once setStringValue has been called.
     */
    private int bitField0_;
    private static final PersonMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;


    static {
        PersonMessage PersonMessage = new PersonMessage();
        DEFAULT_INSTANCE = PersonMessage;
        LiteMessageBase.registerDefaultInstance(PersonMessage.class, PersonMessage);
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setStringValue(String str) {
        // Null is rejected with a NullPointerException before any state changes.
        str.getClass();
        this.bitField0_ |= 1;
        this.stringValue_ = str;
    }

    public final void setLongValue(long j) {
        this.valueCase_ = 2;
        // The long is boxed into the shared slot, replacing whatever oneof value was held before.
        this.value_ = j;
    }

    public final void setBoolValue(boolean z) {
        this.valueCase_ = 3;
        this.value_ = z;
    }

    public final void setDoubleValue(double d) {
        this.valueCase_ = 4;
        this.value_ = d;
    }

    public final void setStringData(String str) {
        str.getClass();
        this.valueCase_ = 5;
        this.value_ = str;
    }

    public final void setBytesValue(ByteString byteSequence) {
        byteSequence.getClass();
        this.valueCase_ = 6;
        this.value_ = byteSequence;
    }

    /**
     * Translates the stored case into a sequential ordinal: 2 to 1, 3 to 2, 4 to 3, 5 to 4, 6 to
     * 5, 0 (nothing set) to 6, and any other value to 0; for example, a double value gives 3.
     */
    public final int getValueCase() {
        int i = this.valueCase_;
        if (i == 0) {
            return 6;
        } else if (i == 2) {
            return 1;
        } else {
            if (i == 3) {
                return 2;
            } else if (i == 4) {
                return 3;
            } else {
                if (i == 5) {
                    return 4;
                }
                return i != 6 ? 0 : 5;
            }
        }
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Requests are numbered from 1: 1 returns the byte 1, 3 schema info, 4 a new instance, 5 a
        // builder, 6 the default instance, 7 the parser; 2 or any other number throws
        // NullPointerException through throw null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            if (i2 != 6) {
                                throw null;
                            }
                            Parser parser = PARSER;
                            // Double-checked locking on the volatile PARSER, so concurrent first
                            // calls create only one parser.
                            if (parser == null) {
                                synchronized (PersonMessage.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new PersonMessage();
            }
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }

    public final String getStringValue() {
        return this.stringValue_;
    }

    public final long getLongValue() {
        // A value is read only when the case matches; otherwise the type default is returned, so a
        // getter never casts a value of another type.
        if (this.valueCase_ == 2) {
            return ((Long) this.value_).longValue();
        }
        return 0L;
    }

    public final boolean getBoolValue() {
        if (this.valueCase_ == 3) {
            return ((Boolean) this.value_).booleanValue();
        }
        return false;
    }

    public final double getDoubleValue() {
        if (this.valueCase_ == 4) {
            return ((Double) this.value_).doubleValue();
        }
        return 0.0d;
    }

    public final String getStringData() {
        if (this.valueCase_ == 5) {
            return (String) this.value_;
        }
        return "";
    }

    public final ByteString getBytesValue() {
        if (this.valueCase_ == 6) {
            return (ByteString) this.value_;
        }
        // Bytes default to ByteString.EMPTY rather than null when another case is set.
        return ByteString.EMPTY;
    }
}
