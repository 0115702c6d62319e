package com.alvatia.public_classes;

/**
 * Component of ActivityVkycStatus; declares no members.
 */
public interface VkycStatusComponent {
}
