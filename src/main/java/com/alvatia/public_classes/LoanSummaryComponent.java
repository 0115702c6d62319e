package com.alvatia.public_classes;

/**
 * Component of ActivityLoanSummary; declares no members.
 */
public interface LoanSummaryComponent {
}
