package com.alvatia.public_classes;

/**
 * Component of ActivityVideoKyc; declares no members.
 */
public interface VideoKycComponent {
}
