/*
 * Decodes a Base64 loan document, saves it as a PDF in the cache directory and shows it in a
 * bottom sheet on the main thread.
 */
package com.alvatia.public_classes

import android.util.Base64
import com.calletor.models.LoanDocumentResponse
import com.calletor.ui.ActivityLoanSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun ActivityLoanSummary.saveLoanDocument(type: Int, response: ApiResult<*>) {
    try {
        // Any failure, including a result that is not SuccessState, is caught below and only
        // printed.
        val bytes = Base64.decode(((response as SuccessState<*>).data as LoanDocumentResponse).content, Base64.DEFAULT)

        // Type 0 gives loan_kfa_<millis>.pdf; any other type gives sanction_letter_<millis>.pdf.
        val fileName = "${if (type == 0) "loan_kfa_" else "sanction_letter_"}${System.currentTimeMillis()}.pdf"

        // Save the file in the cache directory
        val file = File(cacheDir, fileName)
        file.writeBytes(bytes)

        withContext(Dispatchers.Main) {
            val dialog = BottomSheetDownloadDoc(file, type)
            dialog.show(supportFragmentManager, "PreviewBottomSheet")
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}
