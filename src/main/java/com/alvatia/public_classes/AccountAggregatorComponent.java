package com.alvatia.public_classes;

/**
 * Component of ActivityAccountAggregator; declares no members.
 */
public interface AccountAggregatorComponent {
}
