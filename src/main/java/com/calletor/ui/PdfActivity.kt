/*
 * Displays a local PDF whose file path arrives in the "pdf_path" extra, with a heading from the
 * "letter" extra. The file is exposed through a FileProvider URI and shown in an embedded
 * PdfViewerFragment on API 29 to 30, or on API 31 and above when the S extension level is at least
 * 13. Otherwise it is handed to an external app and the activity finishes. Failures while opening
 * are shown as a toast and reported to Sentry with the stored user id. When the activity finishes,
 * the file is deleted unless the external app received it.
 */
package com.calletor.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.calletor.R
import com.alvatia.public_classes.LocalizedException
import com.alvatia.public_classes.PreferenceStore
import android.os.ext.SdkExtensions
import com.alvatia.public_classes.AppContextHolder.Companion.appContext
import com.alvatia.public_classes.TextFieldHelper.Companion.openPdfWithExternalApp
import com.alvatia.public_classes.UserScopeSetter
import com.alvatia.public_classes.PdfViewerFragment
import io.sentry.Sentry
import java.io.File
import java.util.Objects

class PdfActivity : AppCompatActivity() {

    /**
     * Set only after an external viewer accepts the URI; onDestroy checks it so the file that app
     * still needs is not deleted.
     */
    private var handledExternally = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContentView(R.layout.activity_pdf_viewer)

        findViewById<ImageButton>(R.id.btnBack)!!.setOnClickListener { finish() }
        val headerLayout = findViewById<View>(R.id.headerLayout)!!
        val fragmentContainer = findViewById<View>(R.id.fragment_container)!!
        // The header takes only the top inset and the fragment container only the bottom one,
        // keeping each view's other padding unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(headerLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(fragmentContainer) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
            insets
        }

        val path = intent.getStringExtra("pdf_path")

        if (path == null) {
            Toast.makeText(this, "Unable to open PDF", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val heading = intent.getStringExtra("letter") ?: ""
        val file = File(path)

        if (file.exists()) {
            // The authority must match a FileProvider declared for this package, and the file must
            // sit in one of its configured paths.
            val fileProviderUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            findViewById<TextView>(R.id.txtHeading)!!.text = heading
            try {
                // The SDK_INT check short-circuits, so getExtensionVersion is only reached on API
                // 31 and above. For example, an API 33 device at extension level 12 fails this
                // branch and the next (33 is outside 29..30) and goes to the external viewer.
                if (Build.VERSION.SDK_INT >= 31 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13) {
                    openPdfFragment(fileProviderUri)
                } else if (Build.VERSION.SDK_INT in 29..30) {
                    openPdfFragment(fileProviderUri)
                } else {
                    // Try external viewer
                    val opened =  openPdfWithExternalApp(this, fileProviderUri)
                    if (opened) {
                        handledExternally = true
                        finish() // ✅ close only after external viewer opens
                    } else {
                        finish()
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(this, "Unable to open pdf", Toast.LENGTH_SHORT).show()
                // Wraps the cause with a user-facing message and a context message from string
                // resources before reporting it.
                val contextMessage = Objects.requireNonNull<String?>(
                    this.getString(R.string.showPdfFromBase64_context)
                )
                val mt1UserMessage = Objects.requireNonNull<String?>(
                    this.getString(R.string.pdf_processing_error)
                )
                val mt1 = LocalizedException(mt1UserMessage, contextMessage, e)
                // Reporting is best effort: any failure while reading the user id or sending to
                // Sentry is swallowed so it cannot crash the error path.
                try {
                    val context = appContext
                    val userId: String? = PreferenceStore(context).getString("userId")
                    Sentry.captureException(mt1, UserScopeSetter(userId, mt1))
                } catch (ignored: Exception) {
                }
                // Returns without calling finish, so the screen with its header stays open after
                // the toast.
                return
            }
        } else {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun openPdfFragment(uri: Uri) {
        val fragmentContainerId = R.id.fragment_container
        val container = findViewById<View>(fragmentContainerId)!!
        container.visibility = View.VISIBLE

        // Reuses a PdfViewerFragment already in the container, for example one restored by the
        // FragmentManager after recreation, instead of stacking a second one.
        val existingFragment = supportFragmentManager.findFragmentById(fragmentContainerId)
        val fragment = existingFragment as? PdfViewerFragment
            ?: PdfViewerFragment().also {
                // commitNow attaches the fragment synchronously, so loadUri below runs on an added
                // fragment.
                supportFragmentManager.beginTransaction()
                    .replace(fragmentContainerId, it)
                    .commitNow()
            }

        fragment.loadUri(uri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only delete if NOT handed off to another app
        if (isFinishing && !handledExternally) {
            intent.getStringExtra("pdf_path")?.let {
                val file = File(it)
                if (file.exists()) file.delete()
            }
        }
        if (handledExternally) {
            handledExternally = false // reset after one cycle
        }
    }
}
