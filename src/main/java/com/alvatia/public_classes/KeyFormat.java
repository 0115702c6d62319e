package com.alvatia.public_classes;

public final class KeyFormat extends EncodedPrimitive
{

    public static final int KEY_SIZE_FIELD_NUMBER;
    public static final void setKeySize(KeyFormat instance, int value) {
        instance.keySize_ = value;
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(ByteChunk data, ExtensionTable extensionRegistry) throws MessageParseException {
        return (KeyFormat) parseMessage(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (InvokeKinds.toIndex(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawSchema(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    Class lockClass = KeyFormat.class;
                    synchronized (lockClass) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            default:
                ErrorLog.fail();
                return null;
        }
    }

    public static final int VERSION_FIELD_NUMBER;

    private static volatile MessageParser PARSER;
    private static final KeyFormat DEFAULT_INSTANCE;
    // These field names are looked up by name through the schema strings above.
    private int keySize_;
    private int version_;

    static {
        DEFAULT_INSTANCE = new KeyFormat();
        KEY_SIZE_FIELD_NUMBER = 2;
        VERSION_FIELD_NUMBER = 3;
        EncodedPrimitive.registerDefaultInstance(KeyFormat.class, DEFAULT_INSTANCE);
    }

    public final int getKeySize() {
        return this.keySize_;
    }

}
