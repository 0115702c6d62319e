/*
 * Abstract base type with no members, used only through subclasses.
 */
package com.alvatia.public_classes;

public abstract class EmptyBase {
}
