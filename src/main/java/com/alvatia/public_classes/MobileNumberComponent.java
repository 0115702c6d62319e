package com.alvatia.public_classes;

/**
 * Component of MobileNumberActivity; declares no members.
 */
public interface MobileNumberComponent {
}
