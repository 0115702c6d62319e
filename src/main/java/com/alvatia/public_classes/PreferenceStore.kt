/*
 * Bundles many unrelated roles behind one class: each constructor fixes an integer kind and fills
 * two untyped slots, first and second, and methods cast those slots to the types their role
 * expects, so a method works only on an instance built by the matching constructor. Roles include
 * a SharedPreferences store holding a JSON screen-content blob, a decoder bucket registry, a
 * digest-string cache, a position array for list spans, RecyclerView layout records, camera
 * use-case attach state, work token lookups, PDF mouse handling, text-selection actions, Glide
 * load and decode callbacks, a SQLite query and OTP screen callbacks. The kind also picks the
 * branch taken in equals, hashCode, toString, onFailure and onSuccess. Calling a method on the
 * wrong kind fails at its first cast.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.alvatia.public_classes

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.IInterface
import android.os.RemoteException
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.textclassifier.TextClassificationManager
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest.Result as SurfaceResult
import androidx.camera.core.impl.SessionConfig as SessionSetup
import androidx.camera.core.impl.SessionConfig.ValidatingBuilder as SessionConfigBuilder
import androidx.camera.core.impl.StreamSpec as StreamSettings
import androidx.camera.core.impl.UseCaseConfig as UseCaseSetup
import androidx.camera.core.impl.utils.futures.FutureCallback as FutureListener
import androidx.camera.core.processing.TargetUtils
import androidx.camera.core.processing.util.OutConfig as OutputSpec
import androidx.collection.LongSparseArray as LongKeyedArray
import androidx.collection.SimpleArrayMap as HolderMap
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as ResultCompleter
import androidx.constraintlayout.core.PriorityGoalRow as GoalRow
import androidx.core.util.Pools.Pool as ObjectPool
import androidx.core.util.Preconditions
import androidx.work.WorkerParameters as RequestOptions
import androidx.pdf.selection.ContextMenuComponent as MenuAction
import androidx.pdf.selection.DefaultSelectionMenuComponent as MenuActionItem
import androidx.pdf.selection.PdfSelectionMenuKeys as MenuIds
import androidx.pdf.selection.model.TextSelection as SelectionRequest
import androidx.pdf.view.PdfViewKeyboardActionHandler as PdfGestureHandler
import androidx.pdf.view.PdfViewMouseActionHandler as PdfMouseHandler
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo as HolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram as QueryProgram
import androidx.sqlite.db.SupportSQLiteQuery as SqlQuery
import androidx.work.impl.StartStopToken as StartToken
import androidx.work.impl.StartStopTokens as TokenMap
import androidx.work.impl.model.WorkGenerationalId as WorkId
import com.bumptech.glide.load.Key as CacheKey
import com.bumptech.glide.load.data.DataFetcher.DataCallback as LoadCallback
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool as BitmapStore
import com.bumptech.glide.load.model.ModelLoader.LoadData as LoadRequest
import com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks as DecodeListener
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as BufferedStream
import com.bumptech.glide.util.ExceptionPassthroughInputStream as ExceptionCapturingStream
import com.bumptech.glide.util.LruCache as LruStore
import com.bumptech.glide.util.pool.FactoryPools as ObjectPools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.Method as Invoker
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext as ExecutionContext
import kotlin.coroutines.CoroutineContext as IoContext
import androidx.pdf.view.PdfView
import com.calletor.models.DynamicContentResponse
import com.calletor.models.ScreenContent
import com.calletor.ui.OTPActivity
import com.calletor.viewmodel.OTPViewModel
import com.google.gson.Gson
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * Multi-purpose holder; which of [first] and [second] are set, and what they hold,
 * depends on [kind].
 */
class PreferenceStore : ImageCallback, ValueTransformer, RemoteDispatcher, DecodeListener, SqlQuery, LoadCallback<Any?>, FutureListener<Any?> {
    /**
     * Fixed at construction; only equals, hashCode, toString, getString, onFailure and onSuccess
     * read it, to pick a branch.
     */
    val kind : Int
    var first : Any? = null
    var second : Any? = null

    /**
     * Leaves both slots null, so only methods that tolerate null slots, such as trim, clear or the
     * kind-1 equals and hashCode, are usable on an instance built here.
     */
    constructor(kind : Int, flag : Boolean) { this.kind = kind }

    /**
     * The arguments are stored crosswise: the parameter named first lands in the second slot and
     * the parameter named second in the first slot.
     */
    constructor(first : Any?, second : Any?, kind : Int, flag : Boolean) {
        this.kind = kind
        this.second = first
        this.first = second
    }

    /**
     * Kind 3 collects "name=value" strings through add, and toString prints them after the simple
     * class name of the first slot.
     */
    constructor(first : Any?) {
        this.kind = 3
        this.first = first
        this.second = ArrayList<Any>()
    }

    /**
     * The default kind 16 is the preferences store that getPreferences, getString, putString,
     * remove and the screen-content lookups rely on.
     */
    constructor(context: Context, kind : Int = 16) {
        this.kind = kind
        when (kind){
            25 -> {
                this.first = context
                // The safe cast yields null when the service is missing or of another type, and
                // the classifier then stays null too.
                val manager = context.getSystemService("textclassification") as? TextClassificationManager
                this.second = manager?.textClassifier

            }

            22 -> {
                // Throws NullPointerException on a null context before any field is set.
                Preconditions.checkNotNull(context)
                val resources = context.resources
                this.first = resources
                // The package that owns this known string resource becomes the package that
                // getString searches by name for kind 22.
                this.second = resources.getResourcePackageName(com.calletor.R.string.common_google_play_services_unknown_issue)
            }


            else -> {
                this.first = context
                // Kotlin's lazy defers opening the preferences until getPreferences first reads
                // the value, and by default it synchronizes that first read.
                this.second = lazy(PreferencesLoader(23, this))
            }
        }
    }


    /**
     * Kind 17 serves as a SupportSQLiteQuery: sql returns the text, argCount counts the arguments
     * and bindTo binds them, with a null array meaning no arguments.
     */
    constructor(sql: String, arguments : Array<Any?>?) {
        this.kind = 17
        this.first = sql
        this.second = arguments
    }


    /**
     * Kind 5 keeps both handlers; handlePointerEvent uses only the mouse handler in the second
     * slot.
     */
    constructor(pdfView: PdfView) {
        this.kind = 5
        this.first =  PdfGestureHandler(pdfView)
        this.second = PdfMouseHandler(pdfView)
    }

    /**
     * The first slot stays null here, so the kind-7 toString prints "[ ] null" until something
     * assigns it.
     */
    constructor(pair: GoalRow) {
        this.kind = 7
        this.second = pair
    }

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(bitmapRegionDecoder: MappingTable) {
        this.kind = 6
        // The HashMap copy constructor makes shallow copies, so later changes to the forward and
        // reverse maps of the source table do not reach this instance.
        this.first = HashMap(bitmapRegionDecoder.forward)
        this.second = HashMap(bitmapRegionDecoder.reverse)
    }

    constructor(cls : String, kind: Int) {
        this.kind = kind
        when(kind){
            27->{
                this.first =  cls
                // Kind 27 maps use-case names to their attach info; LinkedHashMap keeps insertion
                // order, which sets the order of the attached sessions and configs that the
                // getters return.
                this.second = LinkedHashMap<String, UseCaseInfo>()
            }
            else ->{
                // The nullable cast lets the quirk be absent on devices without it.
                this.first =  DeviceQuirks.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
                this.second = CameraLambda(cls, 2)
            }
        }


    }

    constructor(application: Application, dispatcher: IoContext) {
        this.kind = 14
        // runWithDocument checks this context, and it must not carry a Job.
        this.first = dispatcher
        this.second = application.applicationContext
    }


    constructor(chip : TokenMap) {
        this.kind = 24
        this.second = chip
        // A fresh object serves only as the lock that remove, tokenFor and contains synchronize on
        // around the token map.
        this.first = Any()
    }


    constructor(viewOrHolder: BoundsCallback) {
        this.kind = 28
        this.first = viewOrHolder
        val flags = BoundFlags()
        // Cleared here; each visibility check writes its own flag combination before it matches.
        flags.flags = 0
        this.second = flags
    }

    constructor(kind: Int) {
        this.kind = kind
        when(kind){
            29->{
                // Kind 29 keeps layout records per view holder; the long-keyed array in the second
                // slot holds holders that removeViewHolder finds by identity.
                this.first = HolderMap<ItemHolder, LayoutRecord>(0)
                this.second = LongKeyedArray<Any?>(
                )
            }
            18->{
                // Starts at the sentinel that means no value has been stored yet.
                this.second = AtomicReference(Sentinels.none)
                this.first = Any()

            }
            12 -> {
                // Kind 12 keeps bucket names in registration order, and the map holds each
                // bucket's entry list.
                this.first = ArrayList<String>()
                this.second = HashMap<String, List<Any?>>()
            }
            13 -> {
                // Kind 13 caches digest strings with a size limit of 1000, while the pool keeps up
                // to 10 released digest holders for reuse across threads.
                this.first =  LruStore<CacheKey, String>(1000L)
                this.second = ObjectPools.threadSafe(10, DigestFactory(25))

            }
            else -> {
                // Every other kind gets two empty maps.
                this.first = HashMap<Any?, Any?>()
                this.second = HashMap<Any?, Any?>()
            }
        }

    }

    /** Collects the classifier actions for the selected text, followed by copy and select-all. */
    suspend fun getTextActions(request: SelectionRequest): Any? {
        val actions = ArrayList<Any?>()
        val text = request.text
        // coroutineScope suspends until the classifier task and any children it starts finish; its
        // result must be an Iterable or the cast below throws.
        val classified = coroutineScope(ClassifierActionsTask(this, text, null))
        actions.addAll(classified as Iterable<*>)
        // Only the kind-25 constructor stores a Context here, so this method needs that kind.
        val context = first as Context
        actions.addAll(
            listOf(
                *arrayOf<MenuAction>(
                    MenuActionItem(
                        MenuIds.CopyKey, context.getString(android.R.string.copy),
                        context.getString(com.calletor.R.string.desc_copy), CopyHandler(0, context)
                    ),
                    MenuActionItem(
                        MenuIds.SelectAllKey, context.getString(android.R.string.selectAll),
                        context.getString(com.calletor.R.string.desc_select_all), SelectAllHandler(6)
                    )
                )
            )
        )
        // The classifier actions come first, then copy, then select all.
        return actions
    }

    /**
     * Locks on this instance so that bucket registration and list creation stay consistent with
     * getResourceClasses.
     */
    @Synchronized
    fun getOrAddEntryList(bucket: String): List<Any?> {
        val buckets = first as ArrayList<String>
        if (!buckets.contains(bucket)) {
            // A repeated bucket name is not added again, so each bucket keeps the place where it
            // first appeared.
            buckets.add(bucket)
        }
        val entries = second as HashMap<String, List<Any?>>
        var list = entries[bucket]
        if (list == null) {
            list = ArrayList<Any?>()
            entries[bucket] = list
        }
        // Returns the stored list itself, so anything the caller adds to it shows up in later
        // getResourceClasses calls.
        return list
    }

    @Synchronized
    fun getResourceClasses(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val classes = ArrayList<Class<*>>()
        // Walks buckets in registration order, so resource classes from earlier buckets come first
        // in the result.
        for (bucket in first as ArrayList<String>) {
            // A bucket registered without a list is skipped.
            val entries = (second as HashMap<String, List<DecoderEntry>>)[bucket] ?: continue
            for (entry in entries) {
                // An entry qualifies when its data class accepts the given data class and the
                // requested resource class accepts its resource class; for example, an entry for
                // Object data producing Bitmap matches a request of String data for Drawable only
                // if Drawable is assignable from Bitmap.
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                    && !classes.contains(entry.resourceClass)) {
                    classes.add(entry.resourceClass)
                }
            }
        }
        return classes
    }

    /** Returns the cached hex digest of [cn], computing and caching it when missing. */
    fun executeDelayed(cn: CacheKey): String? {
        // Reads and writes of the cache are locked separately, so two threads that miss on the
        // same key may each compute the digest, and the later put overwrites the earlier one.
        var safeKey: String?
        synchronized(first as LruStore<CacheKey, String>) {
            safeKey = (first as LruStore<CacheKey, String>).get(cn) as String?
        }
        if (safeKey == null) {
            val holder = (second as ObjectPool<DigestHolder>).acquire() as DigestHolder
            try {
                // The key writes its identifying bytes into the pooled digest, and digest() then
                // resets the digest so that the holder can be reused.
                cn.updateDiskCacheKey(holder.digest)
                val bytes: ByteArray = holder.digest.digest()
                // This buffer is shared by all callers, so the lock below must cover both filling
                // it and copying it into the String.
                val hexChars = HexTable.buffer
                synchronized(hexChars) {
                    for (i in bytes.indices) {
                        val v = bytes[i].toInt()
                        // Each byte takes two chars; byte 0xAB is -85 as an Int, the mask gives
                        // 171, so the high nibble 10 and the low nibble 11 select digits[10] and
                        // digits[11].
                        val j = i * 2
                        val digits = HexTable.digits
                        hexChars[j] = digits[(v and 0xFF) ushr 4]
                        hexChars[j + 1] = digits[v and 0x0F]
                    }
                    // The String copies the whole buffer, so the buffer length must be exactly
                    // twice the digest length or stale or missing chars would appear.
                    safeKey = String(hexChars)
                }
            } finally {
                (second as ObjectPool<DigestHolder>).release(holder)
            }
        }
        // Also runs after a cache hit, putting back the value just read.
        synchronized(first as LruStore<CacheKey, String>) {
            (first as LruStore<CacheKey, String>).put(cn, safeKey)
            return safeKey
        }
    }

    /**
     * Parses the stored JSON on every call; a missing, empty or unparsable value, or a response
     * without data, yields null.
     */
    fun getScreenContent(screen: String): ScreenContent? {
        val preferences = getPreferences()
        val string = preferences.getString("dynamic_content", null)
        val response: DynamicContentResponse? = if (string != null && string.length != 0) {
            try {
                // Any exception from Gson, including malformed JSON, is caught and treated as no
                // content.
                Gson().fromJson(string, DynamicContentResponse::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (response != null) {
            val data = response.data
            if (data != null) {
                // When several entries share the screen name, only the first is returned.
                return data.firstOrNull { it.screen == screen }
            }
        }
        return null
    }

    fun getPreferences(): SharedPreferences {
        // Resolves the lazy built by the context constructor's else branch, so only instances with
        // a lazy in the second slot can call it.
        return (second as Lazy<*>).value as SharedPreferences
    }

    fun getString(name: String): String? {
        return when (kind) {
            // For kind 16 a missing preference yields "" instead of null.
            16 -> getPreferences().getString(name, "")
            else -> {
                val packageName = second as String
                val resources = first as Resources
                val identifier = resources.getIdentifier(name, "string", packageName)
                // getIdentifier returns 0 for an unknown name, which becomes null; for example,
                // getString("missing_name") on a kind-22 instance returns null without throwing.
                if (identifier == 0) null else resources.getString(identifier)
            }
        }
    }

    /**
     * Handles only mouse events: a primary-button press goes to drag selection, and a scroll event
     * moves or zooms the page; every other event returns false.
     */
    fun handlePointerEvent(motionEvent: MotionEvent): Boolean {
        val pdfView =  (second as PdfMouseHandler)
        // The source is compared for equality, so an event whose source combines the mouse with
        // other class bits is not handled here.
        if (motionEvent.source == InputDevice.SOURCE_MOUSE) {
            if (motionEvent.buttonState == MotionEvent.BUTTON_PRIMARY) {
                return pdfView.dragSelection(motionEvent)
            }
            if (motionEvent.action == MotionEvent.ACTION_SCROLL) {
                val y = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL)

                // Ctrl together with vertical scrolling zooms around the pointer position instead
                // of scrolling.
                val z = (motionEvent.metaState and KeyEvent.META_CTRL_ON) != 0
                if (y > 0f) {
                    if (z) {
                        pdfView.zoomIn(motionEvent.x, motionEvent.y)
                    } else {
                        // A positive vertical axis value scrolls up by one step; with a viewport
                        // height of 1000 and a vertical scroll factor of 20, the view moves by -50
                        // pixels.
                        pdfView.pdfView.scrollBy(
                                0,
                                -Math.round(
                                        pdfView.pdfView.viewportHeight
                                                .toFloat() / pdfView.verticalScrollFactor
                                )
                        )
                    }
                } else if (y < 0f) {
                    if (z) {
                        pdfView.zoomOut(motionEvent.x, motionEvent.y)
                    } else {
                        pdfView.pdfView.scrollBy(
                                0,
                                Math.round(
                                        pdfView.pdfView.viewportHeight
                                                .toFloat() / pdfView.verticalScrollFactor
                                )
                        )
                    }
                }

                // Horizontal scrolling runs after the vertical branch on the same event and
                // ignores Ctrl.
                val x = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL)
                if (x > 0f) {
                    // A positive horizontal axis value scrolls right by the viewport width divided
                    // by the horizontal scroll factor, rounded.
                    pdfView.pdfView.scrollBy(
                            Math.round(pdfView.pdfView.viewportWidth.toFloat() / pdfView.horizontalScrollFactor),
                            0
                    )
                } else if (x < 0f) {
                    pdfView.pdfView.scrollBy(
                            -Math.round(pdfView.pdfView.viewportWidth.toFloat() / pdfView.horizontalScrollFactor),
                            0
                    )
                }
                // Reports the event as consumed when either axis moved; a scroll event with both
                // axes at zero falls through to false.
                if (x != 0.0f || y != 0.0f) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A name that was never added counts as not attached.
     */
    fun isAttached(name: String): Boolean {
        val map = second as LinkedHashMap<String, UseCaseInfo>
        if (!map.containsKey(name)) {
            return false
        }
        return map[name]!!.attached
    }

    /**
     * Needs a kind-28 instance; it reuses the shared flag holder, so it is not safe to call from
     * two threads at once.
     */
    fun isViewFullyVisible(view: View): Boolean {
        val bounds = second as BoundFlags
        val callback = first as BoundsCallback
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val childStart = callback.childStart(view)
        val childEnd = callback.childEnd(view)
        bounds.rvStart = parentStart
        bounds.rvEnd = parentEnd
        bounds.childStart = childStart
        bounds.childEnd = childEnd
        // Flag combination 0x6003 selects the "fully inside the parent" check.
        bounds.flags = 24579
        return bounds.matches()
    }

    /**
     * Treats the first slot as an array of values indexed by adapter position, with -1 for unset,
     * and opens a gap of itemCount unset slots at positionStart.
     */
    fun offsetForAddition(positionStart: Int, itemCount: Int) {
        val positions = first as IntArray?
        if (positions != null && positionStart < positions.size) {
            val end = positionStart + itemCount
            // Makes sure the array is longer than end, growing it when needed, before entries are
            // shifted.
            trim(end)
            // Reads the slot again because trim may have replaced the array.
            val resized = first as IntArray
            // With size 10, start 2 and count 3, indices 2..6 move to 5..9, and the old values at
            // 7..9 fall off the end.
            System.arraycopy(resized, positionStart, resized, end, resized.size - positionStart - itemCount)
            Arrays.fill(first as IntArray, positionStart, end, -1)
            val items = second as ArrayList<SpanItem>?
            if (items != null) {
                // Span items at or after the insertion point move forward by itemCount; items
                // before it keep their positions.
                for (index in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<SpanItem>)[index]
                    val position = item.position
                    if (position >= positionStart) {
                        item.position = position + itemCount
                    }
                }
            }
        }
    }

    /**
     * Closes the range [positionStart, positionStart + itemCount) in the position array and pads
     * the end with unset slots.
     */
    fun offsetForRemoval(positionStart: Int, itemCount: Int) {
        val positions = first as IntArray?
        if (positions != null && positionStart < positions.size) {
            val end = positionStart + itemCount
            trim(end)
            val resized = first as IntArray
            // With size 10, start 2 and count 3, indices 5..9 move to 2..6, and indices 7..9 are
            // then reset to -1.
            System.arraycopy(resized, end, resized, positionStart, resized.size - positionStart - itemCount)
            val cleared = first as IntArray
            Arrays.fill(cleared, cleared.size - itemCount, cleared.size, -1)
            val items = second as ArrayList<SpanItem>?
            if (items != null) {
                // Walks backwards so that removeAt does not shift items that are not yet visited.
                for (index in items.size - 1 downTo 0) {
                    val item = (second as ArrayList<SpanItem>)[index]
                    val position = item.position
                    if (position >= positionStart) {
                        // Items inside the removed range are dropped; later items move back by
                        // itemCount.
                        if (position < end) {
                            (second as ArrayList<SpanItem>).removeAt(index)
                        } else {
                            item.position = position - itemCount
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the document before the context checks, so the document is opened even when the check
     * then throws.
     */
    suspend fun runWithDocument(uri: Uri, name: String): Any? {
        val document = openDocument(uri)
        val dispatcher = first as IoContext
        var context: ExecutionContext = dispatcher
        // A context that already holds a Job is rejected with IllegalStateException.
        if (dispatcher.get(Job) != null) {
            throw IllegalStateException("coroutineContext may not contain a Job")
            return null
        }
        if (dispatcher.get(ContinuationInterceptor) == null) {
            // When no dispatcher is given, Dispatchers.Default is added so the task has one to run
            // on.
            context = dispatcher.plus(Dispatchers.Default)
        }
        return withContext(context, DocumentTask(this, uri, name, document, null))
    }

    /**
     * Takes the pre-layout info for flag 4 or the post-layout info for flag 8 from a holder's
     * record and clears that bit; it returns null when the holder has no record or the bit is not
     * set.
     */
    fun popFromLayoutStep(holder: ItemHolder, flag: Int): HolderInfo? {
        val map = first as HolderMap<ItemHolder, LayoutRecord>
        val index = map.indexOfKey(holder)
        if (index >= 0) {
            val record = map.valueAt(index) as LayoutRecord?
            if (record != null) {
                val flags = record.flags
                if ((flags and flag) != 0) {
                    // For flags 0xD (bits 1, 4 and 8), popping 4 leaves 9, which still has bit 8,
                    // so the record stays.
                    val remaining = flags and flag.inv()
                    record.flags = remaining
                    val info: HolderInfo?
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        // Any other flag throws, but only when its bits are already set in the
                        // record.
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                            return null
                        }
                        info = record.postInfo
                    }
                    // Once neither 4 nor 8 remains, the record is recycled even if bit 1 is still
                    // set; popping 8 from 9 leaves 1, and that record goes back to the pool.
                    if ((remaining and 0xc) == 0) {
                        map.removeAt(index)
                        // The record is reset before release so a pooled record carries no stale
                        // infos or flags.
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        LayoutRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Synchronizes on the lock object from the kind-24 constructor; first must be non-null or !!
     * throws.
     */
    fun remove(id: WorkId): StartToken? {
        return synchronized(first!!) {
            (second as TokenMap).remove(id)
        }
    }

    fun removeFromDisappearedInLayout(holder: ItemHolder) {
        // A holder without a record is ignored.
        val record = (first as HolderMap<ItemHolder, LayoutRecord>).get(holder) as LayoutRecord? ?: return
        // Clears only bit 1 and leaves the pre-layout and post-layout bits alone.
        record.flags = record.flags and 1.inv()
    }

    fun removeViewHolder(holder: ItemHolder) {
        val changed = second as LongKeyedArray<Any?>
        // Scans from the end and compares by identity, so only the last slot holding this exact
        // holder is removed.
        var index = changed.size() - 1
        while (index >= 0) {
            if (holder !== changed.valueAt(index)) {
                index--
                continue
            }
            // The slot is replaced by the deleted marker instead of being removed in place.
            changed.removeAt(index)
            break
        }
        // Drops the holder's record too and resets it before returning it to the shared pool.
        val record = (first as HolderMap<ItemHolder, LayoutRecord>).remove(holder) as LayoutRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            LayoutRecord.pool.release(record)
        }
    }

    fun putString(key: String, value: String) {
        val editor = getPreferences().edit()
        editor.putString(key, value)
        // apply writes the change to disk asynchronously; the in-memory preferences already show
        // the new value when apply returns.
        editor.apply()
    }

    fun remove(key: String) {
        getPreferences().edit().remove(key).apply()
    }

    fun tokenFor(id: WorkId): StartToken? {
        return synchronized(first!!) {
            (second as TokenMap).tokenFor(id)
        }
    }

    /**
     * Does nothing for an unknown name, so a use case must be added before it can be updated.
     */
    fun updateUseCase(name: String, session: SessionSetup, config: UseCaseSetup<*>, spec: StreamSettings, captureTypes: List<*>) {
        val map = second as LinkedHashMap<String, UseCaseInfo>
        if (!map.containsKey(name)) {
            return
        }
        val info = UseCaseInfo(session, config, spec, captureTypes)
        val previous = map[name]!!
        // Keeps the attached and active states of the old entry, so only the session, config,
        // stream spec and capture types change.
        info.attached = previous.attached
        info.active = previous.active
        map[name] = info
    }

    override fun transform(value: Any?): Any? {
        // Invokes the reflected method with a null receiver, so it must be static, and the value
        // is its only argument.
        return (first as Invoker).invoke(null, value)
    }

    override fun onLoadFailed(e: Exception) {
        val loader = second as SourceLoader
        val request = first as LoadRequest<Any?>
        val current = loader.currentLoad
        // Compares by identity to ignore callbacks from a load that is no longer current.
        if (current != null && current === request) {
            val task = loader.callback
            val key = loader.originalKey
            val fetcher = request.fetcher
            task.onFetchFailed(key, e, fetcher, fetcher.dataSource)
        }
    }

    override fun bindTo(viewHolder: QueryProgram) {
        SimpleSQLiteQuery.bind(viewHolder, (second as Array<Any?>?))
    }

    override fun onDataReady(data: Any?) {
        val loader = second as SourceLoader
        val request = first as LoadRequest<Any?>
        val current = loader.currentLoad
        if (current != null && current === request) {
            val strategy = loader.helper.cacheStrategy
            // Cacheable non-null data is held and the task is scheduled again instead of being
            // handed over directly.
            if (data != null && strategy.isDataCacheable(request.fetcher.dataSource)) {
                loader.pendingData = data
                val task = loader.callback
                // Sets the task's run reason to 2 before it is queued.
                task.runReason = 2
                val runner = task.engine
                (if (runner.useUnlimitedPool) runner.unlimitedExecutor else runner.sourceExecutor).execute(task)
                return
            }
            val task = loader.callback
            val fetcher = request.fetcher
            // Data that is null or not cacheable for its source goes straight to the task together
            // with the source key and the original key.
            task.onFetchReady(request.sourceKey, data, fetcher, fetcher.dataSource, loader.originalKey)
        }
    }

    /**
     * Appends "name=value"; for example, add(5, "size") adds "size=5", which the kind-3 toString
     * joins with ", ".
     */
    fun add(value: Any?, name: String) {
        val length = name.length
        val text = value.toString()
        val length1 = text.length
        val entry = StringBuilder(length + 1 + length1).append(name).append("=").append(text).toString()
        (second as ArrayList<String>).add(entry)
    }

    /**
     * Creates a pooled record for a holder seen for the first time, then stores the post-layout
     * info and sets bit 8, which popFromLayoutStep later reads and clears.
     */
    fun addToPostLayout(holder: ItemHolder, info: HolderInfo?) {
        val map = first as HolderMap<ItemHolder, LayoutRecord>
        var record = map.get(holder) as LayoutRecord?
        if (record == null) {
            record = LayoutRecord.obtain()
            map.put(holder, record)
        }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * For kind 1, equality holds only against a NamePair whose name equals the first slot and
     * whose value equals the second; other kinds use identity.
     */
    override fun equals(obj: Any?): Boolean {
        return when (kind) {
            1 -> {
                obj is NamePair && Objects.equals(obj.name, first) && Objects.equals(obj.value, second)
            }
            else -> super.equals(obj)
        }
    }

    /**
     * Resets every position to -1 and drops the span item list, while the array keeps its
     * capacity.
     */
    fun clear() {
        val positions = first as IntArray?
        if (positions != null) {
            Arrays.fill(positions, -1)
        }
        second = null
    }

    /**
     * Builds a new DocumentSession on each call from the Context in the second slot, so the
     * kind-14 constructor is required.
     */
    suspend fun openDocument(uri: Uri): DocumentSession {
        val document = DocumentSession(second as Context)
        // Opens the uri unless the session already reports an open state.
        if (document.state.value !is OpenState) {
            document.open(uri)
        }
        return document
    }

    /**
     * A null argument array counts as zero arguments.
     */
    override val argCount: Int get() {
        val arguments = second as Array<Any?>?
        if (arguments != null) {
            return arguments.size
        }
        return 0
    }

    override val sql: String get() {
        return first as String
    }

    @Throws(IOException::class)
    override fun onDecodeComplete(pool: BitmapStore, bitmap: Bitmap?) {
        // The stream records an exception instead of throwing it during the decode, and it is
        // rethrown here once decoding is done.
        val exception = (second as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                // Returns the decoded bitmap to the pool before the error is rethrown, so it is
                // not lost to the pool.
                pool.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * For kind 1 the hash XORs the hashes of both slots, with null counting as 0, matching the
     * kind-1 equals.
     */
    override fun hashCode(): Int {
        return when(kind){
            1 ->{
                (first?.hashCode() ?: 0) xor (second?.hashCode() ?: 0)
            }
            else -> super.hashCode()
        }

    }

    override fun onUpdate(errorMessage:String,links:String){
        (first as OTPViewModel).updateErrorMessage(errorMessage,links)

    }

    override fun isValid(): Boolean {
        // Valid only while the activity in the second slot has not been destroyed.
        return !(second as OTPActivity).isDestroyed
    }

    override fun onStart(){
        second.let {
            (it as OTPActivity).finish()
        }

    }

    override fun onObtainBounds() {
        val stream = first as BufferedStream
        // Locks on the stream so that fixing the mark limit does not race other use of the same
        // stream.
        synchronized(stream) {
            stream.fixMarkLimit()
        }
    }

    override fun onResume(){
        (second as OTPActivity).setButtonsEnabled(false)

    }

    /**
     * Forwards the message to the view model and doubles the resend delay each time, capped at
     * 60000 ms: 3000 becomes 6000, 12000, 24000, 48000 and then 60000.
     */
    override fun onError(errorMessage:String){
        (first as OTPViewModel).getState(errorMessage)
        second.let {
            (it as OTPActivity).let {
                val newDelay = it.resendDelayMillis.times(2L)
                it.resendDelayMillis = if (newDelay > 60000L) 60000L else newDelay

            }
        }


    }

    /**
     * Kind 8 fails the completer, kind 23 only logs, and every other kind throws the failure
     * wrapped in IllegalStateException.
     */
    override fun onFailure(p0:Throwable){
        when(kind){
            8 -> (first as ResultCompleter<Any?>).setException(p0)
            23 ->{
                val target = (first as OutputSpec).targets
                // A cancellation for target 2 is logged only at debug level; every other failure
                // is a warning that names the target.
                if (target == 2 && p0 is CancellationException) {
                    Logger.d(
                        "SurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                    )
                } else Logger.w(
                    "SurfaceProcessorNode",
                    "Downstream node failed to provide Surface. Target: " + TargetUtils.getHumanReadableName(
                        target
                    ),
                    p0
                )

            }
            else ->{
                throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", p0)
            }
        }
    }

    /**
     * Enables the buttons again and resets the resend delay to 3000 ms, the starting value that
     * onError doubles.
     */
    override fun onPause(){
        (second as OTPActivity).setButtonsEnabled(true)
        (second as OTPActivity).resendDelayMillis=3000L

    }

    /**
     * Kind 8 completes the completer with the second slot and ignores p0; kind 23 passes the
     * surface downstream; other kinds treat p0 as a surface request result.
     */
    override fun onSuccess(p0:Any?){
        when(kind){
            8 -> (first as ResultCompleter<Any?>).set(second)
            23 -> {
                val outgoingResults = p0 as SurfaceOutput
                val downstreamOut  = (second as ProcessorHolder).output as OutputSurface
                // When the downstream output is already aborted, the incoming surface output is
                // closed instead of being submitted.
                if (downstreamOut.aborted.get()) {
                    outgoingResults.close()
                } else {
                    val task = PairTask(22, downstreamOut, outgoingResults)
                    // Submits the pairing task with a close task for the same output, presumably
                    // run if submission cannot proceed.
                    downstreamOut.submit(task, CloseTask(18, outgoingResults))
                }
            }
            else ->{
                // Result code 3 fails this check with the message about the surface being provided
                // twice; any other result goes on to release the texture.
                Preconditions.checkState(
                    (p0 as SurfaceResult).resultCode != 3, "Unexpected result from "
                            + "SurfaceRequest. Surface was provided twice.")
                Logger.d("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (first as SurfaceTexture).release()
                // Clears the host's pending texture after the release so that the released texture
                // is not kept there.
                val host = (second as TextureCallback).owner as TextureViewHost
                if (host.pendingTexture != null) {
                    host.pendingTexture = null
                }

            }
        }
    }


    @Throws(RemoteException::class)
    override fun execute(p0:IInterface, p1:RemoteResultCallback) {
        // Wraps the string in the first slot and the worker parameters in the second into a
        // request parcel for the remote worker.
        val responseArgParcel = Parcels.wrap(RemoteRequest((first as String), (second as RequestOptions)))
        (p0 as RemoteWorkerService).execute(p1,responseArgParcel)
    }

    fun contains(id: WorkId): Boolean {
        return synchronized(first!!) {
            (second as TokenMap).contains(id)
        }
    }

    override fun onMessage(fileName: String) {
        (first as OTPViewModel).updateCustomerWorkFlow(fileName)


    }

    override fun onStop(){
        (second as OTPActivity).setButtonsEnabled(true)
    }

    /**
     * Ensures the position array is longer than index: an existing array doubles until it is, so
     * size 10 with index 25 grows to 40, and the new tail is -1.
     */
    fun trim(index: Int) {
        (first as IntArray?)?.let {
            if (index >= it.size) {
                var newCapacity = it.size
                while (newCapacity <= index) {
                    newCapacity *= 2
                }
                val newCurrents = IntArray(newCapacity)
                first = newCurrents
                System.arraycopy(it, 0, newCurrents, 0,it.size )
                Arrays.fill((first as IntArray), it.size, (first as IntArray).size, -1)
            }
            return
        }
        // Without an array, a new one of size max(index, 10) + 1 is filled with -1; index 5 gives
        // 11 slots and index 30 gives 31.
        val newCapacity = max(index, 10) + 1
        first = IntArray(newCapacity)
        Arrays.fill((first as IntArray), -1)

    }

    override fun toString(): String {
        val sb: StringBuilder
        return when(kind){
            // Kind 1 prints both slots, kind 3 the collected name=value entries, kind 7 nine
            // strengths, kind 11 the request metadata; other kinds use the default.
            1 -> {"Pair{" + first + " " + second + "}"}

            3 -> {
                sb = StringBuilder(100)
                sb.append(first!!::class.java.simpleName).append('{')
                val size = (second as ArrayList<String>).size
                for (i in 0..<size) {
                    sb.append((second as ArrayList<String>)[i])
                    if (i < size - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}').toString()
            }
            7 -> {
                var str = "[ "
                if (first != null) {
                    // Reads exactly nine strengths from the first slot, so the array it holds must
                    // have at least nine entries.
                    for (i in 0..<9) str = StringBuilder(str).append((first as SolverSlot).strengths[i]).append(" ").toString()
                }
                str + "] " + first
            }
            11 ->  "Request metadata: requestName=" + first + ", pageRange=" + second
            else -> {
                return super.toString()
            }
        }

    }

    /**
     * Scans children from left toward right, excluding right and stepping by 1 or -1, so left 4
     * with right -1 visits 4 down to 0; a child that matches the complete condition is returned at
     * once.
     */
    fun request(left: Int, right: Int,
                acceptCompleteCondition: Int,
                acceptIncompleteCondition: Int
    ): View? {

        val bounds = second as BoundFlags
        val callback = first as BoundsCallback
        val eStart = callback.parentStart()
        val pStart = callback.parentEnd()
        var incomplete: View? = null

        val successor =  if (right > left) 1 else  -1

        var index = left
        while (index != right  ) {

            val candidate = callback.childAt(index)
            val childStart = callback.childStart(candidate)
            val childEnd = callback.childEnd(candidate)

            bounds.rvStart = eStart
            bounds.rvEnd = pStart
            bounds.childStart = childStart
            bounds.childEnd = childEnd

            // A condition of 0 turns that check off.
            if (acceptCompleteCondition != 0) {
                bounds.flags = acceptCompleteCondition
                if (bounds.matches()) {
                    return candidate
                }
            }
            if (acceptIncompleteCondition != 0) {
                bounds.flags = acceptIncompleteCondition
                if (bounds.matches()) {
                    // Overwritten on each match, so the last matching child in scan order is
                    // returned when no child meets the complete condition.
                    incomplete = candidate
                }
            }

            index += successor

        }
        return  incomplete
    }

    /**
     * Adds the session config of each attached use case to a validating builder in insertion order
     * and logs their names with the camera id from the first slot.
     */
    fun getFragment(): SessionConfigBuilder {
        val activeUseCasesBuilder = SessionConfigBuilder()
        val useCaseNames: MutableList<String> = ArrayList()
        for ((useCaseName, useCaseAttachInfo) in (second as  LinkedHashMap<String, UseCaseInfo>)) {
            val attached = useCaseAttachInfo.attached
            if (attached) {
                activeUseCasesBuilder.add(useCaseAttachInfo.session)
                useCaseNames.add(useCaseName)
            }
        }
        Logger.d(
            "UseCaseAttachState",
            "All use case: " + useCaseNames + " for camera: " + (first as String))



        return activeUseCasesBuilder
    }

    fun getAttachedSessionConfigs(): MutableCollection<Any?> {
        val collectionBuilder = ArrayList<Any?>()
        for ((_, value) in (second as LinkedHashMap<String, UseCaseInfo>)) {
            if (value.attached) {
                collectionBuilder.add(value.session)
            }
        }
        // Returns a read-only view over a new list, so later attach changes do not affect it.
        return Collections.unmodifiableCollection(collectionBuilder)
    }

    fun getAttachedUseCaseConfigs(): MutableCollection<Any?> {
        val collectionBuilder = ArrayList<Any?>()
        for ((_, value) in (second as LinkedHashMap<String, UseCaseInfo>)) {
            if (value.attached) {
                collectionBuilder.add(value.config)
            }
        }
        // Same order and read-only result as the session configs, but holding the use-case
        // configs.
        return Collections.unmodifiableCollection(collectionBuilder)
    }

    /**
     * Re-reads and parses the stored JSON on each call; a missing screen, a missing consent list
     * or an unknown consent type all return null.
     */
    fun getConsentText(screen: String, consentType: String): String? {
        val content = getScreenContent(screen)
        if (content != null) {
            val consents = content.consents
            if (consents != null) {
                val consent = consents.firstOrNull { it.consentType == consentType }
                if (consent != null) {
                    return consent.text
                }
                return null
            }
        }
        return null
    }

    fun getDisplayValue(screen: String, key: String): String? {
        val content = getScreenContent(screen)
        if (content != null) {
            val displayContent = content.displayContent
            if (displayContent != null) {
                // Only the first entry with a matching key is returned; a missing screen or
                // display list yields null.
                val entry = displayContent.firstOrNull { it.key == key }
                if (entry != null) {
                    return entry.value
                }
                return null
            }
        }
        return null
    }
}
