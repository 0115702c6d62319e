package com.alvatia.public_classes;

/**
 * Component of ActivityPaymentFailure; declares no members.
 */
public interface PaymentFailureComponent {
}
