package com.alvatia.public_classes;

/**
 * Thrown by the debug check when a debugger or a debuggable build is found.
 */
public final class DebugDetectedException extends Exception {
    public DebugDetectedException(String message) {
        super(message);
    }
}
