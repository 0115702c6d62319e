package com.alvatia.public_classes;

/**
 * Component of VideokycStatusActivity; declares no members.
 */
public interface VideokycStatusComponent {
}
