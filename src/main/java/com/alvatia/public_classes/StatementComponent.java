package com.alvatia.public_classes;

/**
 * Component of StatementActivity; declares no members.
 */
public interface StatementComponent {
}
