package com.alvatia.public_classes;

/**
 * Component of AadharOtpFragment; declares no members.
 */
public interface AadharOtpFragmentInjector {
}
