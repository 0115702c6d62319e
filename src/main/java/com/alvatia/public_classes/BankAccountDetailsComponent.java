package com.alvatia.public_classes;

/**
 * Component of ActivityBankAccountDetails; declares no members.
 */
public interface BankAccountDetailsComponent {
}
