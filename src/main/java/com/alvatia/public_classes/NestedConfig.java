/*
 * Holds one named, typed config entry with its properties and child entries, and turns a list of
 * such entries into a ConfigNode tree that mirrors their nesting.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;
import java.util.List;

public final class NestedConfig {
  public final String name;
  public final ValueType type;
  public final ArrayList properties;
  public final List children;

  public NestedConfig(String name, ValueType type, ArrayList properties, ArrayList children) {
    this.name = name;
    this.type = type;
    this.properties = properties;
    this.children = children;
  }

  // Converts the configs, and recursively their children, into nodes for the given owner
  public static ArrayList toNodes(ConfigOwner owner, List configs) {
    // A null list maps to null rather than to an empty list, so entries whose children are null
    // become nodes whose children are null.
    if (configs == null) {
      return null;
    }
    ArrayList nodes = new ArrayList(configs.size());
    for (NestedConfig config : (List<NestedConfig>) configs) {
      nodes.add(new ConfigNode(owner, config.name, config.type, config.properties, toNodes(owner, config.children)));
    }
    return nodes;
  }
}
