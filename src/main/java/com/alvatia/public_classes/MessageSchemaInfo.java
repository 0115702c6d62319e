/*
 * Bundles three schema parts in final fields; the constructor stores references as given, so the
 * objects array stays shared with the caller and its elements remain changeable.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.MessageLite;

/**
 * A generated message's schema as its dispatchMethod returns it: default instance, info string
 * and objects.
 */
public final class MessageSchemaInfo {
    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
