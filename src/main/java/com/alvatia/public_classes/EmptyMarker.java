/*
 * Final class declaring no fields or methods, and it cannot be subclassed.
 */
package com.alvatia.public_classes;

public final class EmptyMarker {}
