package com.alvatia.public_classes;

/**
 * Component of BankAccountsActivity; declares no members.
 */
public interface BankAccountsComponent {
}
