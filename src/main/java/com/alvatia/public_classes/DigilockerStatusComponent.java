package com.alvatia.public_classes;

/**
 * Component of DigilockerStatusActivity; declares no members.
 */
public interface DigilockerStatusComponent {
}
