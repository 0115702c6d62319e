/*
 * Registers a boolean flag under this key in the default registry, off by default.
 */
package com.alvatia.public_classes;

public final class UploadFlags {
    public static final BooleanFlag uploadOnBackgroundedDevFlag =
            FlagRegistry.DEFAULT.booleanFlag("measurement.sgtm.client.upload_on_backgrounded.dev", false);
}
