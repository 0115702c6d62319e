/*
 * Wraps an open file descriptor and a host connection as a shared session whose resources are
 * released only when the last holder closes it. Calls to the host go through loadWithRetry, which
 * calls fetch to run a block on the host channel under a child job tracked in host.jobs. After the
 * last close, the closed flag makes every later fetch throw. Listener entries sit in a
 * copy-on-write list and are notified on their own executors once the results for a form edit have
 * loaded.
 */
package com.alvatia.public_classes

import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import androidx.pdf.PdfDocument
import androidx.pdf.models.FormEditInfo
import android.os.DeadObjectException
import android.os.ParcelFileDescriptor
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

/** Reference-counted file session that retries transient remote failures and notifies registered listeners. */
internal class RemoteFileSession(
    val uri: Uri,
    val host: SessionHost,
    val displayName: String,
    val descriptor: ParcelFileDescriptor,
    val context: CoroutineContext,
    val mode: Int,
    val kind: Int,
    val handler: Any?
) : AutoCloseable {

    val refCount = AtomicInteger(1)
    val scope = CoroutineScope(context.plus(SupervisorJob()))
    val listeners = CopyOnWriteArrayList<PdfContentInvalidationEntry>()

    init {
        Collections.synchronizedList(mutableListOf<Any>())
        // Construction fails with IllegalArgumentException when the host has no channel.
        requireNotNull(host.channel)
    }

    val closed = AtomicBoolean(false)

    override fun close() {
        if (refCount.decrementAndGet() > 0) return
        closed.set(true)
        host.release()
        descriptor.close()
    }

    suspend fun notifyListeners(request: FormEditInfo) {
        // The results must be a List, or the cast throws before any listener is notified.
        val results = loadWithRetry(ActivityDispatchLambda(20, request)) as List<*>
        for (entry in listeners) {
            entry.executor.execute(ListenerNotification(entry.listener, request, results, 15))
        }
    }

    /**
     * Modes 0, 1, 2, 4 and 5 need S extension version 13, mode 3 needs 18 and mode 6 needs 19; any
     * other mode is unsupported.
     */
    fun supportsMode(requestedMode: Int): Boolean = when (requestedMode) {
        0, 1, 5, 4 -> SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= (13)
        2 -> SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= (13)
        3 -> SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= (18)
        6 -> SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= (19)
        else -> false
    }

    fun removeListener(listener: PdfDocument.OnPdfContentInvalidatedListener) {
        // Iteration walks a snapshot, so removing inside the loop is allowed; only the first
        // matching entry is removed.
        for (entry in listeners) {
            if (entry.listener == listener) {
                listeners.remove(entry)
                break
            }
        }
    }

    suspend fun loadWithRetry(block: (Any?) -> Any?): Any? {
        var attempt = 1
        while (true) {
            try {
                return fetch(block)
            } catch (e: Exception) {
                // Only DeadObjectException and TimeoutException are retried, for four tries in
                // all, with waits of 800, 1200 and 1600 ms before the second, third and fourth.
                if (attempt > 3 || (e !is DeadObjectException && e !is TimeoutException)) throw e
                attempt++
                delay(400L * attempt)
            }
        }
    }

    // Runs the block under a child job registered with the host; fails once the session is closed.
    suspend fun fetch(block: (Any?) -> Any?): Any? {
        if (closed.get()) throw IllegalStateException("Document already closed")
        val parentJob = context[Job]
        val job: CompletableJob = Job(parentJob)
        
        host.jobs += job
        // The job leaves host.jobs however it ends, because the finally below completes it after
        // the block.
        job.invokeOnCompletion { host.jobs -= job }
        
        return CoroutineLauncher.withContext(context.plus(job), { try { block(host.channel) } finally { job.complete() } })
    }
}
