/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.alvatia.public_classes;

public interface Marker {
}
