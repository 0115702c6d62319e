/*
 * Protobuf-lite message with two int code fields. Its single default instance is registered with
 * the base class when the class loads. dispatchMethod answers the base class's numbered requests
 * with a constant, schema info, a new instance, a builder, the default instance or a lazily
 * created parser. The getters map each raw field through EnumCodes and turn a mapped 0 into 1.
 */
package com.alvatia.public_classes;

public final class ProtoConfig extends LiteMessageBase {

    /**
     * volatile so a parser published by one thread is seen fully built by others.
     */
    private static volatile MessageParser PARSER;
    private static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    private int presenceBits;
    private int primaryCode;
    private int secondaryCode;

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE already exists when it is
        // registered.
        LiteMessageBase.registerDefault(ProtoConfig.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int index) {
        // Requests are numbered from 1: 1 gives the byte 1, 3 schema info, 4 a new message, 5 a
        // builder, 6 the default instance and 7 the parser. 2 and every other number reach throw
        // null, which raises NullPointerException.
        int operation = index - 1;
        if (operation != 0) {
            if (operation != 2) {
                if (operation != 3) {
                    if (operation != 4) {
                        if (operation != 5) {
                            if (operation != 6) {
                                throw null;
                            }
                            // Double-checked locking: the volatile field is read once without the
                            // lock, and read again under the class lock, so only one parser is
                            // ever stored.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                MessageParser created;
                                synchronized (ProtoConfig.class) {
                                    created = PARSER;
                                    if (created == null) {
                                        created = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                        PARSER = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoConfig();
            }
            // Five-slot object table for the schema; ValueVerifier.DEFAULT sits in slots 2 and 4.
            Object[] objects = new Object[5];
            objects[0] = "";
            objects[1] = "";
            ValueVerifier verifier = (ValueVerifier) (objects[2] = ValueVerifier.DEFAULT);
            objects[3] = "";
            objects[4] = verifier;
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }

    public final int getPrimaryCode() {
        // Example: a mapped value of 0 is returned as 1, while a mapped 3 stays 3.
        int code = EnumCodes.forNumber(primaryCode);
        return code == 0 ? 1 : code;
    }

    public final int getSecondaryCode() {
        // Same mapping as getPrimaryCode, applied to the second field.
        int code = EnumCodes.forNumber(secondaryCode);
        return code == 0 ? 1 : code;
    }
}
