package com.alvatia.public_classes;

/**
 * Component of ActivityRepayment; declares no members.
 */
public interface RepaymentComponent {
}
