package com.alvatia.public_classes

/*
 * Root detection, joining and normalization for paths that use either '/' or '\' separators.
 */
object PathUtil {

    /**
     * Shared separator and dot constants, compared by value when matching path bytes and segments.
     */
    @JvmField
    val slash: ByteString = "/".commonToByteString()
    @JvmField
    val backslash: ByteString = "\\".commonToByteString()
    @JvmField
    val anySlash: ByteString = "/\\".commonToByteString()
    @JvmField
    val dot: ByteString = ".".commonToByteString()
    @JvmField
    val dotDot: ByteString = "..".commonToByteString()

    /**
     * Returns the number of bytes in the root (prefix) portion of [path],
     * or -1 if there is no root.
     */
    @JvmStatic
    fun rootLength(path: Path): Int {
        val bytes = path.R
        if (bytes.size == 0) return -1
        // A single leading '/' is a one-byte root, so "/a/b" gives 1.
        if (bytes[0] == '/'.code.toByte()) return 1
        if (bytes[0] == '\\'.code.toByte()) {
            // Two leading backslashes need more than two bytes; a bare "\\" falls through to the
            // one-byte root. The root ends at the position found from index 2, or spans the whole
            // path when that search gives -1.
            if (bytes.size > 2 && bytes[1] == '\\'.code.toByte()) {
                val backslashPos = bytes.f(2, backslash.h())
                return if (backslashPos == -1) bytes.size else backslashPos
            }
            return 1
        }
        // A drive root needs a backslash after the colon: "C:\a" gives 3, while "C:a" and "C:/a"
        // have no root.
        if (bytes.size > 2 && bytes[1] == ':'.code.toByte() && bytes[2] == '\\'.code.toByte()) {
            val driveLetter = bytes[0].toInt().toChar()
            if (driveLetter in 'a'..'z' || driveLetter in 'A'..'Z') {
                return 3
            }
        }
        return -1
    }

    @JvmStatic
    fun resolve(path: Path, child: Path, normalize: Boolean): Path {
        /* A child with its own root is returned as is. */
        if (rootLength(child) != -1 || child.f() != null) return child

        /* Use the separator found in this path, then in the child, then the platform default. */
        val separator = findSlash(path) ?: findSlash(child) ?: slashFromString(Path.DIRECTORY_SEPARATOR)

        /* Concatenate the child path on top of this path. */
        val buffer = Buffer()
        buffer.write(path.R)
        // No separator follows an empty base, so resolving "a" against "" gives "a" and not "/a".
        if (buffer.size > 0L) buffer.write(separator!!)
        buffer.write(child.R)

        return buffer.normalize(normalize)
    }

    /**
     * Returns "/" if [path] contains it, else "\\" if [path] contains it, else null.
     */
    @JvmStatic
    fun findSlash(path: Path): ByteString? {
        return when {
            // '/' is checked first, so a mixed path such as "a\b/c" reports '/'.
            path.R.indexOf(slash) != -1 -> slash
            path.R.indexOf(backslash) != -1 -> backslash
            else -> null
        }
    }

    /**
     * Consumes this buffer and returns it as a path: the root prefix followed by the segments
     * joined with the detected separator. '.' and empty segments are dropped. If
     * [removeRedundantDots] is true then '..' pops the preceding segment where possible.
     */
    @JvmStatic
    fun Buffer.normalize(removeRedundantDots: Boolean): Path {
        val result = Buffer()

        /* Consume the leading separators; the first one decides the separator. */
        var separator: ByteString? = null
        var leadingSlashCount = 0
        // Every leading separator is consumed, but only the first byte picks the separator: "/\a"
        // uses '/'.
        while (rangeEquals(0L, slash) || rangeEquals(0L, backslash)) {
            val b = readByte()
            if (separator == null) {
                separator = slashFromByte(b)
            }
            leadingSlashCount++
        }

        /* Handle a Windows Uniform Naming Convention (UNC) path. */
        val uncPath = leadingSlashCount >= 2 && separator == backslash
        // UNC needs two or more leading separators starting with '\'; "//a" collapses to a single
        // '/' root.
        if (uncPath) {
            result.write(separator!!)
            result.write(separator)
        } else if (leadingSlashCount > 0) {
            result.write(separator!!)
        } else {
            // Index of the first separator still in the buffer, or -1 when there is none, in which
            // case the platform default is used.
            val limit = indexOfElement(anySlash)
            if (separator == null) {
                separator = if (limit == -1L) {
                    slashFromString(Path.DIRECTORY_SEPARATOR)
                } else {
                    slashFromByte(this[limit])
                }
            }
            /* Keep a drive letter prefix: "C:\" when a separator follows the colon, else "C:". */
            if (separator == backslash && size >= 2L && this[1L] == ':'.code.toByte()) {
                val driveLetter = this[0L].toInt().toChar()
                if (driveLetter in 'a'..'z' || driveLetter in 'A'..'Z') {
                    // A limit of 2 means the separator directly follows the colon, as in "C:\x",
                    // so three bytes form the root.
                    if (limit == 2L) {
                        result.write(this, 3L)
                    } else {
                        result.write(this, 2L)
                    }
                }
            }
        }

        /* Split the rest into segments. */
        val path = result.size > 0L
        val segments = mutableListOf<ByteString>()
        while (!exhausted()) {
            val indexOfAnySlash = indexOfElement(anySlash)
            val component: ByteString = when {
                indexOfAnySlash == -1L -> {
                    readByteString()
                }
                else -> {
                    val component = readByteString(indexOfAnySlash)
                    // Discards the separator that ended this segment.
                    readByte()
                    component
                }
            }
            if (component == dotDot) {
                when {
                    /* Drop '..' at the root of an absolute path. */
                    path && segments.isEmpty() -> {
                    }
                    /* Keep '..' when not normalizing, or when a relative path has nothing to pop. */
                    !removeRedundantDots || !path && (segments.isEmpty() ||
                            segments.last() == dotDot
                            ) -> segments.add(component)
                    /* Pop the previous segment, but never the server name of a UNC path. */
                    !uncPath || segments.size != 1 -> {
                        // With normalizing on, "a/../../b" pops "a", then keeps the second ".."
                        // because nothing is left to pop, giving "../b".
                        segments.removeLast()
                    }
                }
            } else if (component != dot && component != ByteString.EMPTY) {
                /* Drop '.' and zero-length segments. */
                segments.add(component)
            }
        }
        for (i in segments.indices) {
            // Two or more segments were split on a separator, so one has been chosen by this
            // point.
            if (i > 0) result.write(separator!!)
            result.write(segments[i])
        }
        // A path that reduces to nothing, such as "a/..", becomes ".".
        if (result.size == 0L) {
            result.write(dot)
        }

        return Path(result.readByteString())
    }

    /** Returns the separator for the byte [b]. */
    @JvmStatic
    fun slashFromByte(b: Byte): ByteString? {
        return when (b) {
            '/'.code.toByte() -> slash
            '\\'.code.toByte() -> backslash
            else -> {
                // Any byte other than '/' or '\' is logged and yields null.
                Logger.error("not a directory separator: $b")
                null
            }
        }
    }

    /** Returns the separator for the string [s]. */
    @JvmStatic
    fun slashFromString(s: String): ByteString? {
        return when (s) {
            "/" -> slash
            "\\" -> backslash
            else -> {
                Logger.error("not a directory separator: $s")
                null
            }
        }
    }

}
