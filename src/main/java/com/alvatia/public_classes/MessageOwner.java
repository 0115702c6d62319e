package com.alvatia.public_classes;

public interface MessageOwner extends MessageProto {
  MessagePayload getPayload();
}
