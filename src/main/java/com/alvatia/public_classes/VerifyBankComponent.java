package com.alvatia.public_classes;

/**
 * Component of ActivityVerifyBank; declares no members.
 */
public interface VerifyBankComponent {
}
