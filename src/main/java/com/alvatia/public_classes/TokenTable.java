/*
 * Entries exist only for char codes 0 to 125, so a caller must check the range before indexing.
 * Codes that no line below assigns stay 0.
 */
package com.alvatia.public_classes;

/** The JSON lexer's token class of each char below '~': 3 whitespace, 1 quote, 2 backslash, 4-9 the punctuation, 127 other control chars. */
public final class TokenTable {
    public static final byte[] CHAR_TO_TOKEN = new byte[126];

    static {
        for (int i = 0; i <= 0x20; i++) {
            CHAR_TO_TOKEN[i] = 127;
        }
        // These lines must follow the loop, which also marks space, tab, newline and return as
        // 127; here they are overwritten with 3.
        CHAR_TO_TOKEN['\t'] = 3;
        CHAR_TO_TOKEN['\n'] = 3;
        CHAR_TO_TOKEN['\r'] = 3;
        CHAR_TO_TOKEN[' '] = 3;
        CHAR_TO_TOKEN[','] = 4;
        CHAR_TO_TOKEN[':'] = 5;
        CHAR_TO_TOKEN['{'] = 6;
        CHAR_TO_TOKEN['}'] = 7;
        CHAR_TO_TOKEN['['] = 8;
        CHAR_TO_TOKEN[']'] = 9;
        CHAR_TO_TOKEN['"'] = 1;
        CHAR_TO_TOKEN['\\'] = 2;
    }

    private TokenTable() {}
}
