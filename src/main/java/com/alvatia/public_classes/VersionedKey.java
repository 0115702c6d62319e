/*
 * Immutable name with major, minor and patch numbers.
 */
package com.alvatia.public_classes;

public final class VersionedKey {

    public final String name;
    public final int major, minor, patch;

    public VersionedKey(String name, int major, int minor, int patch) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public VersionedKey(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        // The three-number form stores -1 as the patch.
        this.patch = -1;
    }
}
