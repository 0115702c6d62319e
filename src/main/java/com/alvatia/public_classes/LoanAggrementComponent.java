package com.alvatia.public_classes;

/**
 * Component of LoanAggrementActivity; declares no members.
 */
public interface LoanAggrementComponent {
}
