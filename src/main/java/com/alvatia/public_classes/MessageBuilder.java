package com.alvatia.public_classes;

public final class MessageBuilder extends MessageBuilderBase {
    public MessageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
