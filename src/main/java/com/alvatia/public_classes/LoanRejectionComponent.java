package com.alvatia.public_classes;

/**
 * Component of ActivityLoanRejection; declares no members.
 */
public interface LoanRejectionComponent {
}
