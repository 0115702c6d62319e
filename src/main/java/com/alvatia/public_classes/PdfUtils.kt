/*
 * Formats rupee amounts and saves a base64-encoded PDF into Downloads, decoding it while writing.
 * savePdfToDownloads uses MediaStore on Android Q and later or a plain file before that, passes
 * the open stream to writeBase64Stream, and reports the outcome through toasts.
 */
package com.alvatia.public_classes

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64InputStream
import android.widget.Toast

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

fun formatRupees(amount: Double?): String {
    // A null amount prints as ₹0.00; String.format uses the default locale, so the decimal
    // separator can vary.
    val value = amount ?: 0.0
    return "₹${String.format("%.2f", value)}"
}

fun savePdfToDownloads(context: Context, base64: String, fileName: String) {
    try {
        // The suffix check ignores case, so "report.PDF" is kept as is while "report" becomes
        // "report.pdf".
        val safeName = if (fileName.endsWith(".pdf", true)) fileName else "$fileName.pdf"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, safeName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                Toast.makeText(context, "Failed to create file", Toast.LENGTH_SHORT).show()
                return
            }
            resolver.openOutputStream(uri)?.use { out ->
                writeBase64Stream(base64, out)
            }
        } else {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadsDir.exists()) downloadsDir.mkdirs()
            val file = File(downloadsDir, safeName)
            FileOutputStream(file).use { out ->
                writeBase64Stream(base64, out)
            }
        }
        Toast.makeText(context, "PDF saved to Downloads", Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "Error saving PDF", Toast.LENGTH_LONG).show()
    }
}

/**
 * Decodes through Base64InputStream in 8 KB chunks, so the decoded PDF is never held whole in
 * memory. The output is flushed but left open for the caller to close.
 */
fun writeBase64Stream(base64: String, out: OutputStream) {
    val inputStream = ByteArrayInputStream(base64.toByteArray())
    Base64InputStream(inputStream, Base64.DEFAULT).use { b64IS ->
        val buffer = ByteArray(8 * 1024)
        var bytesRead: Int
        while (b64IS.read(buffer).also { bytesRead = it } != -1) {
            out.write(buffer, 0, bytesRead)
        }
        out.flush()
    }
}
