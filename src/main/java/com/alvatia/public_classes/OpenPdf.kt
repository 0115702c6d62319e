/*
 * Decodes before writing, so malformed Base64 throws IllegalArgumentException and no file is
 * created; the viewer starts only after the bytes are on disk.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.calletor.ui.PdfActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Writes a Base64 loan document to the cache as <name>_<millis>.pdf and shows it in PdfActivity
 * under the given title; the write runs on the caller's dispatcher, the screen starts on the main
 * thread.
 */
suspend fun FragmentActivity.openPdf(base64: String, name: String, title: String) {
    // The millis suffix keeps repeated opens under one name from overwriting an earlier file.
    val file = File(cacheDir, "${name}_${System.currentTimeMillis()}.pdf")
    file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
    withContext(Dispatchers.Main) {
        startActivity(Intent(this@openPdf, PdfActivity::class.java).putExtra("pdf_path", file.absolutePath).putExtra("letter", title))
    }
}
