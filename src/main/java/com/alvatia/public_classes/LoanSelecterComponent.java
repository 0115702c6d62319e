package com.alvatia.public_classes;

/**
 * Component of ActivityLoanSelecter; declares no members.
 */
public interface LoanSelecterComponent {
}
