/*
 * Declares one update callback taking bytes, a value and a MessageDigest.
 */
package com.alvatia.public_classes;

import java.security.MessageDigest;

public interface DigestUpdater {
    void update(byte[] data, Object value, MessageDigest digest);
}
