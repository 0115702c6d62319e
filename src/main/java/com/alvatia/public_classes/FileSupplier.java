/*
 * Single-method interface that supplies a File when asked.
 */
package com.alvatia.public_classes;

import java.io.File;

public interface FileSupplier {
    File getFile();
}
