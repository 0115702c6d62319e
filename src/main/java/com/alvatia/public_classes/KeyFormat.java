/*
 * Declares a protobuf-lite message with two int fields, keySize_ as field 2 and version_ as field
 * 3, built on LiteMessageBase. The base class calls dispatchMethod to get the schema info, new
 * instances, builders, the default instance and a shared parser. newBuilder and parseFrom both
 * work through the default instance, which the static block creates and registers before either
 * can run.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.ExtensionRegistryLite;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;
import androidx.datastore.preferences.protobuf.Parser;

public final class KeyFormat extends LiteMessageBase
{

    public static final int KEY_SIZE_FIELD_NUMBER;
    /**
     * Writes keySize_ straight onto the given instance with no range check; any int, including
     * zero or negative, is stored as given.
     */
    public static final void setKeySize(KeyFormat instance, int value) {
        instance.keySize_ = value;
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormat) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dispatchMethod(int i) {
        // Method numbers start at 1, so subtracting 1 maps them onto cases 0 to 6; for example 7
        // becomes case 6 and returns the parser.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read without a lock, and only
                // when it is null does the code lock on the class and check again, so racing
                // threads end up sharing one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    Class lockClass = KeyFormat.class;
                    synchronized (lockClass) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            default:
                // Any number outside 1 to 7 goes to ErrorLog.fail, and null is returned if that
                // call comes back.
                ErrorLog.fail();
                return null;
        }
    }

    public static final int VERSION_FIELD_NUMBER;

    /**
     * Must stay volatile for the double-checked lock above, so another thread sees a fully built
     * parser rather than a partly built one.
     */
    private static volatile Parser PARSER;
    private static final KeyFormat DEFAULT_INSTANCE;
    // These field names are looked up by name through the schema strings above.
    private int keySize_;
    private int version_;

    static {
        // The default instance is created before registration, and newBuilder and parseFrom both
        // depend on it existing.
        DEFAULT_INSTANCE = new KeyFormat();
        KEY_SIZE_FIELD_NUMBER = 2;
        VERSION_FIELD_NUMBER = 3;
        LiteMessageBase.registerDefaultInstance(KeyFormat.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns 0 when the key size was never set, since that is the int field's default.
     */
    public final int getKeySize() {
        return this.keySize_;
    }

}
