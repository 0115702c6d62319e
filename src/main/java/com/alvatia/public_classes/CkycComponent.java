package com.alvatia.public_classes;

/**
 * Component of ActivityCKYC; declares no members.
 */
public interface CkycComponent {
}
