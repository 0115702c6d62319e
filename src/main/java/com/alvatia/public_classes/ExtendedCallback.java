/*
 * Marker interface that adds no members to Identifiable.
 */
package com.alvatia.public_classes;

public interface ExtendedCallback extends Identifiable {
}
