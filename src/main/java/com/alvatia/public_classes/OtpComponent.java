package com.alvatia.public_classes;

/**
 * Component of OTPActivity; declares no members.
 */
public interface OtpComponent {
}
