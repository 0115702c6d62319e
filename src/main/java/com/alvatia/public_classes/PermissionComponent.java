package com.alvatia.public_classes;

/**
 * Component of PermissionActivity; declares no members.
 */
public interface PermissionComponent {
}
