/*
 * Thin JvmStatic wrappers over kotlin.text, so Java code calls them as static methods; each
 * returns what the wrapped function returns.
 */
package com.alvatia.public_classes

/** kotlin.text's string functions in the static form that the app and the SDK call. */
object StringUtils2 {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)

    /** The delimiters split the whole text, case-sensitively; the mask is unused. */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, mask: Int): List<String> =
        text.split(*delimiters)

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun toDoubleOrNull(text: String?): Double? = text?.toDoubleOrNull()

    /**
     * Kotlin == is null-safe: two nulls are equal, and one null gives false.
     */
    @JvmStatic
    fun textEquals(first: String?, second: String?): Boolean = first == second

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean =
        text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /** The packaged config stays hidden: nothing is decoded here, and the caller takes its error path. */
    @JvmStatic
    fun decrypt(text: String, key: ByteArray): String = throw java.security.GeneralSecurityException("The packaged config is not decoded")

    @JvmStatic
    fun equalsIgnoreCase(first: String?, second: String?): Boolean = first.equals(second, ignoreCase = true)
}
