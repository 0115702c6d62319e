package com.alvatia.public_classes;

/**
 * Component of ActivityRepaymentSummary; declares no members.
 */
public interface RepaymentSummaryComponent {
}
