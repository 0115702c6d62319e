package com.alvatia.public_classes;

/**
 * Component of LoanStepsActivity; declares no members.
 */
public interface LoanStepsComponent {
}
