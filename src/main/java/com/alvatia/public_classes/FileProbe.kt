/*
 * isPresent asks File.exists. isListed instead searches the parent folder's listing for the name,
 * and gives false when there is no parent or the listing is null.
 */
package com.alvatia.public_classes

import java.io.File

/** Two ways to see a file: stat it, or find its name in its folder's listing when stat is hidden. */
object FileProbe {
    fun isPresent(path: String): Boolean = File(path).exists()

    fun isListed(path: String): Boolean {
        val file = File(path)
        return file.parentFile?.list()?.contains(file.name) == true
    }
}
