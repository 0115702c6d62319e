package com.alvatia.public_classes;

/**
 * Component of SecureBaseActivity; declares no members.
 */
public interface SecureBaseComponent {
}
