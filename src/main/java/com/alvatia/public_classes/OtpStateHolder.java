/*
 * Declares a final StateBase subclass that adds no members of its own.
 */
package com.alvatia.public_classes;

public final class OtpStateHolder extends StateBase {}
