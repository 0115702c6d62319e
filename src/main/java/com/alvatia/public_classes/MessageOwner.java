/*
 * Message-or-builder interface that can also return its lite message payload.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.datastore.preferences.protobuf.MessageLiteOrBuilder;

public interface MessageOwner extends MessageLiteOrBuilder {
  MessageLite getPayload();
}
