/*
 * A marker interface with no members. ConfigNode uses it as the type of its owner.
 */
package com.alvatia.public_classes;

public interface ConfigOwner {
}
