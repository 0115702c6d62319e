/*
 * Wraps a PDF renderer behind one closeable object. At construction it picks PdfRenderer for mode
 * 0 or 1 and PdfRendererPreV for any other mode, and every method then dispatches on mode. Pages
 * open through openPage2, which can keep them in the PageCache's pages map by index. releasePage
 * takes pages out of that map and frees them, and close closes the cache before the renderer.
 * withPage opens an uncached page for a single action and closes it afterwards.
 */
package com.alvatia.public_classes

import android.content.res.TypedArray
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRendererPreV
import android.graphics.pdf.LoadParams
import android.util.Log
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor

import java.io.IOException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class PdfRendererWrapper : AutoCloseable {
    /**
     * Modes 0 and 1 hold a [PdfRenderer]; any other mode holds a [PdfRendererPreV].
     */
    @JvmField
    val mode: Int
    /**
     * Holds pages opened with caching; its pages map is shared by openPage2, releasePage and
     * close.
     */
    @JvmField
    val cache: PageCache
    /**
     * Typed only as AutoCloseable; the methods cast it to the concrete renderer that matches mode.
     */
    @JvmField
    val renderer: AutoCloseable

    /**
     * Opens without a password and always in mode 1.
     */
    @Throws(IOException::class)
    constructor(descriptor: ParcelFileDescriptor) {
        mode = 1
        cache = PageCache(1)
        renderer = PdfRenderer(descriptor)
    }

    @Throws(IOException::class)
    constructor(descriptor: ParcelFileDescriptor, password: String?, mode: Int) {
        this.mode = mode
        // Modes 0 and 1 open a PdfRenderer and every other value a PdfRendererPreV, as close and
        // openPage2 expect.
        when (mode) {
            !in 0..1 -> {
                renderer = PdfRendererPreV(
                    descriptor,
                    LoadParams.Builder().setPassword(password).build()
                )
                cache = PageCache(1)
            }
            else -> {
                renderer = PdfRenderer(
                    descriptor,
                    LoadParams.Builder().setPassword(password).build()
                )
                cache = PageCache(1)
            }
        }
    }


    /**
     * Both branches close the cache first and the renderer second, differing only in the cast.
     */
    override fun close() {
        when (mode) {
            0, 1 -> {
                cache.closeAll()
                (renderer as PdfRenderer).close()
            }
            else -> {
                cache.closeAll()
                (renderer as PdfRendererPreV).close()
            }
        }
    }

    /**
     * Open a specific page
     */
    fun openPage2(pageIndex: Int, useCache: Boolean): PdfPage {
        // Modes 0 and 1 delegate to the cache with a PageSupplier carrying the mode; other modes
        // manage the pages map inline.
        return when (mode) {
            0 -> cache.getOrOpen(
                pageIndex, useCache,
                PageSupplier(this, pageIndex, 0)
            )
            1 -> cache.getOrOpen(
                pageIndex, useCache,
                PageSupplier(this, pageIndex, 1)
            )
            else -> {
                val map: ConcurrentHashMap<Int, PdfPage> = cache.pages
                // Uncached pages are not stored in the map, so the caller must close them.
                if (!useCache) return PdfPageImpl(
                    Objects.requireNonNull(
                        (renderer as PdfRendererPreV).openPage(
                            pageIndex
                        )
                    )
                )
                // A later call for the same index returns the stored page; for example, two cached
                // calls for index 3 yield the same PdfPageImpl.
                var page = map[pageIndex]
                if (page == null) {
                    // requireNonNull throws NullPointerException if openPage returns null, so null
                    // is never stored.
                    page = PdfPageImpl(Objects.requireNonNull((renderer as PdfRendererPreV).openPage(pageIndex)))
                    map[pageIndex] = page
                }
                page
            }
        }
    }

    /**
     * Both mode branches do the same thing. The cached page for pageIndex is taken out of the map
     * and released, then the given page is released as well if it is a different object.
     */
    fun releasePage(page: PdfPage?, pageIndex: Int) {
        when (mode) {
            0, 1 -> {
                val removed: PdfPage? = cache.pages.remove(pageIndex)
                // Nothing was cached at this index, so only the caller's page, if any, is
                // released.
                if (removed == null) {
                    if (page != null) {
                        releaseResource(page)
                    }
                } else {
                    // If the cached page's type cannot be released, the method returns without
                    // touching the caller's page.
                    if (!releaseResource(removed)) {
                        return
                    }
                    // != uses equals, so a page equal to the removed one is not released a second
                    // time.
                    if (page != removed && page != null) {
                        releaseResource(page)
                    }
                }
            }
            else -> {
                val removed: PdfPage? = cache.pages.remove(pageIndex)
                if (removed == null) {
                    if (page != null) {
                        releaseResource(page)
                    }
                } else {
                    if (!releaseResource(removed)) {
                        return
                    }
                    if (page != removed && page != null) {
                        releaseResource(page)
                    }
                }
            }
        }
    }

    /**
     * Closes or releases [resource] according to its type; returns false when the type is not supported.
     */
    private fun releaseResource(resource: Any): Boolean {
        if (resource is AutoCloseable) {
            resource.close()
        } else if (resource is ExecutorService) {
            // The common pool is left running.
            if (resource !== ForkJoinPool.commonPool()) {
                var terminated = resource.isTerminated
                if (!terminated) {
                    resource.shutdown()
                    var interrupted = false
                    // Waits in one-day steps until the service terminates. The first interrupt
                    // escalates to shutdownNow, and later interrupts just retry the wait.
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        // Restores the interrupt status that the loop swallowed.
                        Thread.currentThread().interrupt()
                    }
                }
            }
        } else if (resource is TypedArray) {
            resource.recycle()
        } else if (resource is MediaMetadataRetriever) {
            resource.release()
        } else if (resource is MediaDrm) {
            resource.release()
        } else {
            // Unsupported types are logged and reported as false, which makes releasePage stop
            // early.
            Log.w("PdfRendererWrapper", "Cannot release ${resource.javaClass.name}")
            return false
        }
        return true
    }

    /**
     * Opens the page, runs [action] on it and releases the page afterwards.
     */
    fun <R> withPage(pageIndex: Int, action: (PdfPage) -> R): R {
        // The page is opened uncached, so only this page is closed; a cached page for pageIndex
        // stays with the caller that holds it. If openPage2 throws, page stays null.
        var page: PdfPage? = null
        try {
            page = openPage2(pageIndex, false)
            // The action's result is returned only after the finally block has closed the page.
            return action(page)
        } finally {
            page?.close()
        }
    }

}
