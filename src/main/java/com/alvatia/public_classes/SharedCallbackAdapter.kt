package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.graphics.pdf.component.HighlightAnnotation
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.v
import androidx.pdf.view.PdfView
import androidx.work.multiprocess.RemoteWorkManagerClient
import androidx.work.multiprocess.RemoteWorkManagerService
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.android.core.m0
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.nio.file.Path
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

/**
 * Shared adapter for several small callback interfaces; [mode] selects the role an instance plays.
 */
class SharedCallbackAdapter(private val mode: Int) :
    ResultListener, RemoteSessionStarter, AnnotationFactory, DiagnosticLogger, EncodeStrategySource,
    FileEncoder, ScrollFeedbackListener, InstanceFactory, ExtrasKey {

    /**
     * Secondary constructors ignore their arguments and only fix the mode.
     */
    constructor(listener: PdfViewerHost) : this(19)

    constructor(dialog: LoadingDialog, fragment: v) : this(8)

    companion object {
        // Returns silently on the main looper. Any other thread reaches Logger2.fail.
        fun assertOnMainThread() {
            // Loads PdfView's static state
            PdfView.x1
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return
            }
            Logger2.fail("Property must be set on the main thread")
        }

        // Only an IOException whose message contains "Resource deadlock would occur" is retried.
        // Any other IOException is rethrown at once. Waits double from 10 ms: 10, 20, ..., 40960
        // ms, which is 13 tries and about 82 s of waiting. One last attempt follows, and its
        // exception propagates.
        suspend fun lockFileWithRetry(file: FileOutputStream): FileLock {
            var delay = 10L
            val maxDelay = 60000L

            while (delay <= maxDelay) {
                try {
                    // Exclusive lock from 0 to Long.MAX_VALUE, so it also covers bytes written
                    // past the current end.
                    return file.channel.lock(0L, Long.MAX_VALUE, false)
                } catch (e: IOException) {
                    val message = e.message
                    if (message != null && StringExtensions.contains(message, "Resource deadlock would occur", false)) {
                        Delayer.delay(delay)
                        delay *= 2
                    } else {
                        throw e
                    }
                }
            }

            return file.channel.lock(0L, Long.MAX_VALUE, false)
        }

        // Newer platforms and SDK extensions get the password-aware renderer modes
        @Throws(IOException::class)
        fun openDocumentRenderer(descriptor: ParcelFileDescriptor, password: String?): PdfRendererAdapter {
            // SDK 35+ uses mode 0. SDK 30–34 with extension version 13+ uses mode 2. Anything
            // older gets the one-argument constructor, which drops the password. A null password
            // becomes "".
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 35) {
                return PdfRendererAdapter(descriptor, password ?: "", 0)
            }
            if (sdkInt >= 30 && SdkExtensionCheck.extensionVersion() >= 13) {
                return PdfRendererAdapter(descriptor, password ?: "", 2)
            }
            return PdfRendererAdapter(descriptor)
        }

        fun toPath(path: String): FsPath {
            val buffer = SegmentBuffer()
            buffer.writeUtf8(path)
            return PathParser.parse(buffer, false)
        }

        fun toPath(file: File): FsPath {
            val text = file.toString()
            return toPath(text)
        }

        fun toPath(path: Path): FsPath {
            return toPath(path.toString())
        }
    }

    override fun startRemoteSession(
        context: Context,
        id: UUID,
        foregroundInfo: ForegroundNotificationInfo
    ): ListenableFuture<*>? {
        val fileKeyValueCache = ModelContext.getInstance(context)

        // Double-checked init under ModelContext.lock. It throws only if the manager is still null
        // and a process name is configured. With an empty name it falls through to Logger2.fail
        // and returns null.
        if (fileKeyValueCache.remoteWorkManager == null) {
            synchronized(ModelContext.lock) {
                if (fileKeyValueCache.remoteWorkManager == null) {
                    fileKeyValueCache.initializeMultiProcessSupport()
                    if (fileKeyValueCache.remoteWorkManager == null && !TextUtils.isEmpty(fileKeyValueCache.configuration.processName)) {
                        throw IllegalStateException(
                            "Invalid multiprocess configuration. Define an `implementation` dependency on :work:work-multiprocess library"
                        )
                    }
                }
            }
        }

        val client = fileKeyValueCache.remoteWorkManager
        if (client != null) {
            val sessionId = id.toString()
            val providerContext = syncPreferences2(10, sessionId, foregroundInfo)
            val bind = client.b
            val intent = Intent(bind, RemoteWorkManagerService::class.java)

            // Under client.d, each call bumps counter e and cancels the pending client.h runnable.
            // The session is created once and then reused. A bind failure is stored on the session
            // future instead of being thrown.
            val future = synchronized(client.d) {
                client.e += 1L
                if (client.a == null) {
                    val logger = LoggerFactory.get()
                    val iLoadAt = RemoteWorkManagerClient.i
                    logger.debug(iLoadAt, "Creating a new session")
                    val enqueueCallback = ServiceSession(client)
                    client.a = enqueueCallback
                    try {
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        val _boolean = client.b.bindService(intent, enqueueCallback, 1)
                        if (!_boolean) {
                            val throwable: Throwable = RuntimeException("Unable to bind to service")
                            LoggerFactory.get().error(iLoadAt, "Unable to bind to service", throwable)
                            client.a.future.setException(throwable)
                        }
                    } catch (ex: Throwable) {
                        val session = client.a
                        LoggerFactory.get().error(RemoteWorkManagerClient.i, "Unable to bind to service", ex)
                        session.future.setException(ex)
                    }
                }

                val mHandler = client.g
                val runnable = client.h
                (mHandler.handler as Handler).removeCallbacks(runnable)
                client.a.future
            }

            val switchRunnable = SwitchRunnable(9, client, future)
            val executor = client.c
            future.addListener(switchRunnable, executor)
            val client2 = RemoteExecution.execute(executor, future, providerContext)
            val viewActionRunnable = ViewActionRunnable(9, client)
            client2.addListener(viewActionRunnable, executor)
            val resumableTask = ResumableTask(RemoteWorkManagerClient.j, client2, null, 11)
            // The result is delivered on a dispatcher built from the client's executor c.
            return FutureLauncher.launch(BankRepository.toDispatcher(client.c), false, resumableTask)
        }
        Logger2.fail("Unable to initialize RemoteWorkManager")
        return null
    }

    /**
     * highlightRect must be a HighlightSpec, otherwise ClassCastException. highlightColor is
     * ignored.
     */
    override fun createAnnotation(highlightRect: Any?, highlightColor: Array<Any?>?): Any? {
        val spec = highlightRect as HighlightSpec
        AnnotationSupport.verify()
        val annotation: HighlightAnnotation = AnnotationSupport.createHighlight(spec.bounds)
        annotation.color = spec.color
        return annotation
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Always 1, whatever the options are.
     */
    override fun getEncodedType(options: RequestInfo): Int = 1

    /**
     * Writes the decoder's raw GIF bytes through a read-only view, so the buffer position is left
     * untouched. Only IOException yields false, and it is logged only when WARN is loggable.
     */
    override fun encodeToFile(data: Any?, file: File, options: RequestInfo): Boolean {
        val drawable = (data as DataResource).get() as AnimatedGif
        return try {
            BufferFiles.writeToFile(
                (drawable.state.frameLoader as GifFrameSource).decoder.rawData.asReadOnlyBuffer(),
                file
            )
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                m0.k("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun onScrollProgress(currentPosition: Int, type: Int, x: Int, state: Int) {
    }

    override fun onScrollLimit(clip: Int, animated: Int, direction: Int, source: Boolean) {
    }

    override fun createDigest(): Any? {
        try {
            return MessageDigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            // The return null is reached only if rethrow returns normally.
            ResultTransformer.rethrow(e)
            return null
        }
    }

    /**
     * Codes 9 and unknown codes log an empty string. Codes 6–8 also pass errorMessage, which must
     * be a Throwable or null.
     */
    override fun reportResult(resultCode: Int, errorMessage: Any?) {
        val resultString = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8) {
            m0.d("ProfileInstaller", resultString, errorMessage as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultString)
        }
    }

    override fun toString(): String = when (mode) {
        // Mode 26 prints the hash code in hex, for example
        // CreationExtras.Key@1a2b<CreationExtraValue>.
        26 -> "CreationExtras.Key@${hashCode().toString(16)}<${CreationExtraValue::class.simpleName}>"
        else -> super.toString()
    }
}
