package com.alvatia.public_classes;

/**
 * Component of ActivityWelcome; declares no members.
 */
public interface WelcomeComponent {
}
