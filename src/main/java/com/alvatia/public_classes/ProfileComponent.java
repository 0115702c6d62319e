package com.alvatia.public_classes;

/**
 * Component of ActivityProfile; declares no members.
 */
public interface ProfileComponent {
}
