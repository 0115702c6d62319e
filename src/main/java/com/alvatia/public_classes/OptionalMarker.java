/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.alvatia.public_classes;

public interface OptionalMarker {
}
