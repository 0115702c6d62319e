package com.alvatia.public_classes;

/**
 * Component of ActivityBankList; declares no members.
 */
public interface BankListComponent {
}
