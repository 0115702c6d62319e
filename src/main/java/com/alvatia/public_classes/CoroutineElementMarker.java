package com.alvatia.public_classes;

/**
 * Marker interface extending Identifiable without declaring any members of its own.
 */
public interface CoroutineElementMarker extends Identifiable {}
