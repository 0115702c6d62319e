/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.alvatia.public_classes;

public interface Configurable {
}
