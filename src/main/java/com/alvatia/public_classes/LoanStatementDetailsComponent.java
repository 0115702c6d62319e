package com.alvatia.public_classes;

/**
 * Component of LoanStatementDetailsActivity; declares no members.
 */
public interface LoanStatementDetailsComponent {
}
