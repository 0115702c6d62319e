/*
 * Protobuf-lite style message with four optional fields whose presence is tracked in bitField0:
 * bit 1 for config, 2 for options, 4 for the enabled flag and 8 for the label. A static
 * initializer creates and registers the shared default instance. dispatchMethod hands the message
 * runtime its parser, builder, schema and new instances.
 */
package com.alvatia.public_classes;

public final class ProtoMessageConfig extends LiteMessage {
    private static final ProtoMessageConfig DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private ConfigMessage config;
    private boolean enabled;
    private String label = "";
    private OptionsMessage options;

    static {
        ProtoMessageConfig protoMessageConfig = new ProtoMessageConfig();
        DEFAULT_INSTANCE = protoMessageConfig;
        LiteMessage.registerDefaultInstance(ProtoMessageConfig.class, protoMessageConfig);
    }

    public static ProtoMessageConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        // Setting bit 8 is what makes hasLabel report true afterward.
        this.bitField0 |= 8;
        this.label = label;
    }

    // Answers the message runtime's requests, selected by the given method code.
    @Override
    public final Object dispatchMethod(int method) {
        // Codes are one-based: 1 gives the byte 1, 3 the schema info, 4 a new empty message, 5 a
        // builder over the default instance, 6 the default instance and 7 the parser. For example,
        // 4 becomes request 3 and returns a new ProtoMessageConfig.
        int request = method - 1;
        if (request != 0) {
            if (request != 2) {
                if (request != 3) {
                    if (request != 4) {
                        if (request != 5) {
                            if (request != 6) {
                                throw null;
                            }
                            // The parser is built lazily with double-checked locking: PARSER is
                            // volatile and re-read under the class lock, so concurrent first calls
                            // create only one parser.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                MessageParser newParser;
                                synchronized (ProtoMessageConfig.class) {
                                    newParser = PARSER;
                                    if (newParser == null) {
                                        newParser = new DefaultMessageParser(DEFAULT_INSTANCE);
                                        PARSER = newParser;
                                    }
                                }
                                return newParser;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessageConfigBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessageConfig();
            }
            Object[] objects = {"", "", "", "", ""};
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }

    public final boolean hasConfig() {
        return (this.bitField0 & 1) != 0;
    }

    public final ConfigMessage getConfig() {
        // An unset config reads as ConfigMessage's default instance, and getOptions does the same
        // with options, so use hasConfig or hasOptions to tell unset from default.
        ConfigMessage configMessage = this.config;
        return configMessage == null ? ConfigMessage.getDefaultInstance() : configMessage;
    }

    public final boolean hasOptions() {
        return (this.bitField0 & 2) != 0;
    }

    public final OptionsMessage getOptions() {
        OptionsMessage optionsMessage = this.options;
        return optionsMessage == null ? OptionsMessage.getDefaultInstance() : optionsMessage;
    }

    public final boolean hasFlag() {
        return (this.bitField0 & 4) != 0;
    }

    public final boolean isEnabled() {
        // Returns false when the flag was never set; hasFlag tells that apart from an explicit
        // false.
        return this.enabled;
    }

    public final boolean hasLabel() {
        int bits = this.bitField0;
        return (bits & 8) != 0;
    }
}
