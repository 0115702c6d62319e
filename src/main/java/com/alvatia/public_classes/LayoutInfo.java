/*
 * Declares an empty final class with no state or behaviour.
 */
package com.alvatia.public_classes;

public final class LayoutInfo {
}
