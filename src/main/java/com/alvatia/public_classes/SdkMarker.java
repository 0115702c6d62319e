/*
 * Marker interface that declares no methods and adds only a type.
 */
package com.alvatia.public_classes;

public interface SdkMarker {}
