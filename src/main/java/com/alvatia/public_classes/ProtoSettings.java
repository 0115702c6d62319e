/*
 * Protobuf-lite message holding five int settings whose field initializers supply their starting
 * values. The default instance is registered when the class loads. dispatchMethod answers the same
 * numbered requests as the other lite messages, and the parser is created lazily, once.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.Parser;

public final class ProtoSettings extends LiteMessageBase {

    /**
     * volatile so a parser published by one thread is seen fully built by others.
     */
    private static volatile Parser PARSER;
    private static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    private int presenceBits;
    /**
     * Initializers run on every construction, including DEFAULT_INSTANCE and the instances made
     * through dispatchMethod.
     */
    private int retryLimit = 14;
    private int backoffBase = 11;
    private int timeoutSeconds = 60;
    private int maxBatch = 13;
    private int queueDepth = 11;

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order.
        LiteMessageBase.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int index) {
        // 1 returns the byte 1, 3 schema info, 4 a new message, 5 a builder, 6 the default
        // instance and 7 the parser; any other number throws NullPointerException via throw null.
        int operation = index - 1;
        if (operation != 0) {
            if (operation != 2) {
                if (operation != 3) {
                    if (operation != 4) {
                        if (operation != 5) {
                            if (operation != 6) {
                                throw null;
                            }
                            // Double-checked locking on the class keeps a single parser even under
                            // concurrent first calls.
                            Parser parser = PARSER;
                            if (parser == null) {
                                Parser created;
                                synchronized (ProtoSettings.class) {
                                    created = PARSER;
                                    if (created == null) {
                                        created = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
                return new ProtoSettings();
            }
            // Six-slot object table passed as the schema's data.
            Object[] objects = {"", "", "", "", "", ""};
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }

}
