/*
 * Bridges the protobuf-lite runtime's dynamicMethod to a subclass switch on numbers. It also turns
 * schema answers into the runtime's message info.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

/**
 * Base of the generated messages: each request of the message runtime reaches dispatchMethod as
 * its number (1 + the request's ordinal).
 */
public abstract class LiteMessageBase extends GeneratedMessageLite {
    public abstract Object dispatchMethod(int method);

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Ordinal 0 becomes 1, so subclasses switch on numbers starting at 1; arg0 and arg1 are
        // not passed on.
        Object result = dispatchMethod(method.ordinal() + 1);
        // A schema answer is built into message info through newMessageInfo; any other result,
        // null included, is returned unchanged.
        if (result instanceof MessageSchemaInfo) {
            MessageSchemaInfo schema = (MessageSchemaInfo) result;
            return newMessageInfo(schema.defaultInstance, schema.info, schema.objects);
        }
        return result;
    }
}
