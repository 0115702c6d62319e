package com.alvatia.public_classes;

import okio.ByteString;

/**
 * Predefined base64 tables.
 */
public abstract class Base64Tables {

    /**
     * Holds the bytes of the standard table, whose last two characters are '+' and '/'.
     */
    public static final byte[] ALPHABET;

    static {
        ByteString.Companion sequence = ByteString.Companion;
        // Define the basic 64 character base64 alphabet.
        ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        // Define the URL-safe 64 character base64 alphabet.
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }

}
