package com.alvatia.public_classes;

/**
 * Component of ActivityPaymentSuccess; declares no members.
 */
public interface PaymentSuccessComponent {
}
