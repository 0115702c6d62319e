package com.alvatia.public_classes;

/**
 * Component of ActivityVerifyIncome; declares no members.
 */
public interface VerifyIncomeComponent {
}
