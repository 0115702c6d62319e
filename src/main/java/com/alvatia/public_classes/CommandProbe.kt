/*
 * Runs ls /data as a child process and reports whether its output has at least one line.
 */
package com.alvatia.public_classes

/** The root probe by command: whether `ls /data` lists anything, which only root may do on a device. */
class CommandProbe(private val kind: Int, private val checker: OnboardingFlags) : () -> Boolean {
    override fun invoke(): Boolean {
        val process = Runtime.getRuntime().exec(arrayOf("ls", "/data"))
        return try {
            // Only standard output is read. A permission error goes to standard error, leaves
            // readLine with null, and gives false.
            process.inputStream.bufferedReader().use { it.readLine() } != null
        } finally {
            // destroy ends the child process even when reading throws.
            process.destroy()
        }
    }
}
