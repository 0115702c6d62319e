/*
 * An immutable config tree node holding its owner, name, value type, properties and child nodes.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;

public final class ConfigNode {
    public final ConfigOwner owner;
    public final String name;
    public final ValueType type;
    /**
     * Both lists are raw and kept by reference. The final fields fix only the references, so
     * whoever passed the lists in can still change their contents.
     */
    public final ArrayList properties;
    public final ArrayList children;

    public ConfigNode(ConfigOwner owner, String name, ValueType type, ArrayList properties, ArrayList children) {
        this.owner = owner;
        this.name = name;
        this.type = type;
        this.properties = properties;
        this.children = children;
    }
}
