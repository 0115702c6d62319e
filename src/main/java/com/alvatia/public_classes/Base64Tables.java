package com.alvatia.public_classes;

/**
 * Predefined base64 tables.
 */
public abstract class Base64Tables {

    /**
     * Holds the bytes of the standard table, whose last two characters are '+' and '/'.
     */
    public static final byte[] ALPHABET;

    static {
        ByteSequence sequence = ByteSequence.INSTANCE;
        // Define the basic 64 character base64 alphabet.
        ALPHABET = AlphabetTable.of("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
        // Define the URL-safe 64 character base64 alphabet.
        AlphabetTable.of("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }

}
