/*
 * Builder that passes the given message straight to the library's lite builder base.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

public final class MessageBuilder extends GeneratedMessageLite.Builder {
    public MessageBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
