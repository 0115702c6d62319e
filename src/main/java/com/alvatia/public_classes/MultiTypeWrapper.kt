/*
 * A single class implements many unrelated callback, reader and builder interfaces by storing one
 * untyped holder and casting it inside each method to the type that method needs. The constructor
 * used decides what holder is, so an instance supports only the methods that match that type, and
 * any other call fails on the cast. Methods cooperate through the same holder. findCachedFile and
 * writeToCache both build names with cacheFileName and resolve them under getNetworkCacheDir. The
 * read methods consume one shared ByteBuffer, and the text methods all read one SparseArray of
 * lines.
 */
package com.alvatia.public_classes

import android.content.ClipData
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

open class MultiTypeWrapper : ContentBuilder, LoaderFactory, AssetFetcherFactory, BoundsCallback, ByteReader, ValueLookup, OnActivityResultListener, FailureHandler, AsyncTransform, SuccessCallback {

    // Backing object; its type depends on the constructor that built this instance
    var holder: Any? = null

    /**
     * Leaves holder null, so every method that casts holder fails until holder is assigned; only
     * methods that ignore holder, such as createAssetFetcher or the empty ones, work on such an
     * instance.
     */
    constructor() {

    }

    constructor(holder: Any?) {
        this.holder = holder

    }

    /**
     * holder becomes the builder returned by LocationMockSetter.newContentInfoBuilder, which
     * setFlags, setExtras, setUri and build later cast to ContentInfo.Builder.
     */
    constructor(data: ClipData, flags: Int) {
        holder = LocationMockSetter.newContentInfoBuilder(data, flags)
    }

    constructor(ce: PdfRendererWrapper) {
        holder = ce
    }

    /**
     * Copies entries into a fresh ArrayList, so later changes to the caller's list do not reach
     * holder; joinClassNames, hasInstanceOf and getFirstOfClass read it as CameraWorkaround
     * elements.
     */
    constructor(entries: List<Any>) {
        holder = ArrayList<Any>(entries)
    }

    /**
     * Picks the backing container by code: 5 gives an empty AtomicReference, 7 the PooledPair
     * deque used by recycle, 21 a HashSet, 23 a HashMap, 28 the ExtraCroppingQuirk from
     * DeviceWorkarounds.current (possibly null), and 29 the WorkId map used by the entry methods;
     * any other value, 0 included, gets an accessibility provider adapter.
     */
    constructor(initialSize: Int) {
        when (initialSize) {
            5 -> { holder = AtomicReference<Any>(null) }
            7 -> {holder = ArrayDeque<PooledPair>(0)}
            21 -> {holder = HashSet<Any>()}
            23 -> {holder = HashMap<Any, Any>()}
            28 -> {holder = DeviceWorkarounds.current.getFirstOfClass(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?}
            29 -> {holder = LinkedHashMap<WorkId, StartToken>()}
            else -> holder = AccessibilityNodeProviderAdapter(AccessibilityNodeProviderCompat())
        }
    }

    /**
     * Sets the caller's buffer to big-endian in place, so anyone else holding that buffer sees the
     * change; reads then start from its current position.
     */
    constructor(buffer: ByteBuffer) {
        this.holder = buffer
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    companion object {

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun joinClassNames(b: MultiTypeWrapper): String {
            // Joins simple class names with " | ", so workarounds of classes A and B give "A | B";
            // an empty list gives an empty string.
            return (b.holder as ArrayList<CameraWorkaround>).map { it.javaClass.simpleName }.joinToString(" | ")
        }

        @JvmStatic
        fun cacheFileName(url: String, fileExtension: CacheFileType, isTemp: Boolean): String {
            var extension = fileExtension.extension
            // Temp names put .temp before the extension, so the temp and final names for the same
            // url never collide.
            if (isTemp)
                extension = ".temp$extension"
            var filename = url.replace("\\W+".toRegex(), "")
            val maxFileNameLength = 242
            // The 242 limit covers the name plus the extension; with a 5-character extension, any
            // stripped name over 237 characters is replaced by its MD5 digest as 32 lowercase hex
            // characters, which is the same for the same url every time.
            if (filename.length > maxFileNameLength - extension.length) {
                filename = try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val digest = messageDigest.digest(filename.toByteArray())
                    val sb = StringBuilder()
                    for (i in digest.indices) {
                        sb.append(String.format("%02x", digest[i]))
                    }
                    sb.toString()
                } catch (ignored: NoSuchAlgorithmException) {
                    // Without MD5 the name is cut to exactly the space left for the extension.
                    filename.substring(0, maxFileNameLength - extension.length)
                }
            }
            // The prefix sits outside the 242-character budget and adds its own 13 characters to
            // the final name.
            return "lottie_cache_$filename$extension"
        }


    }

    fun doNothing() {

    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun recycle(autoUpdate: PooledPair) {
        // Clears both slots before pooling, so a pooled pair keeps no references to its last
        // contents; the whole method is synchronized on this wrapper.
        autoUpdate.first = null
        autoUpdate.second = null
        (holder as ArrayDeque<PooledPair>).offer(autoUpdate)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeEntry(key: WorkId): StartToken? {
        // Returns null when no token is stored for key.
        return (holder as LinkedHashMap<WorkId, StartToken>).remove(key)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeAllMatching(id: String): List<StartToken> {
        val map = holder as MutableMap<WorkId, StartToken>
        // filter copies the matches out before any removal, so the map is never modified while it
        // is being iterated; the returned tokens follow the map's iteration order, and the list is
        // empty when nothing matches.
        val removedEntries = map.filter { (k, _) -> k.workSpecId == id }
        for (key in removedEntries.keys) {
            map.remove(key)
        }
        return removedEntries.values.toList()
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrCreateEntry(key: WorkId): StartToken {
        // Creates and stores StartToken(key) only on the first call for a key; later calls return
        // that same instance.
        return (holder as LinkedHashMap<WorkId, StartToken>).getOrPut(key) { StartToken(key) }
    }

    fun writeBytes(fieldNumber: Int, value: ByteSequence) {
        // Writes a length-delimited field: a tag with wire type 2, the byte count as a varint,
        // then the bytes starting at value's offset. value must be an ArrayByteSequence, or the
        // cast fails.
        val holder = holder as ProtoOutput
        holder.writeTag(fieldNumber, 2)
        holder.writeVarint32(value.size())
        holder.write(
            (value as ArrayByteSequence).bytes, value.offset(), value.size()
        )
    }

    fun writeGroup(fieldNumber: Int, value: Any?, writeSchema: ProtoSchema) {
        val holder = this.holder as ProtoOutput
        val proto = value as ProtoMessage
        // A group is framed by a start tag (wire type 3) and an end tag (wire type 4) with the
        // same field number and has no length prefix, so the reader finds its end by the closing
        // tag.
        holder.writeTag(fieldNumber, 3)
        writeSchema.writeTo(proto, holder.writer)
        holder.writeTag(fieldNumber, 4)
    }

    fun writeMessage(fieldNumber: Int, value: Any?, writeSchema: ProtoSchema) {
        val holder = this.holder as ProtoOutput
        val proto = value as ProtoMessage
        holder.writeTag(fieldNumber, 2)
        // The size must be known before the body is written because the varint length precedes it;
        // it has to match what writeTo emits, or the fields that follow are read at the wrong
        // offsets.
        var br = proto.serializedSize(writeSchema)
        holder.writeVarint32(br)
        writeSchema.writeTo(proto, holder.writer)
    }

    fun findCachedFile(url: String): File? {
        // Checks final names in the order JSON, ZIP, GZIP and returns the first that exists; temp
        // names from writeToCache are never matched, and null means nothing is cached under this
        // url.
        val json = File(getNetworkCacheDir(), cacheFileName(url, CacheFileType.JSON, false))
        if (json.exists()) {
            return json
        }
        val zip = File(getNetworkCacheDir(), cacheFileName(url, CacheFileType.ZIP, false))
        if (zip.exists()) {
            return zip
        }
        val gzipJson = File(getNetworkCacheDir(), cacheFileName(url, CacheFileType.GZIP, false))
        if (gzipJson.exists()) {
            return gzipJson
        }
        return null
    }

    @Throws(IOException::class)
    fun writeToCache(url: String, `is`: InputStream, extension: CacheFileType): File {
        // The stream is always saved under the temp name, and use closes the input even if the
        // copy throws.
        val file = File(getNetworkCacheDir(), cacheFileName(url, extension, true))
        `is`.use { input ->
            io.sentry.config.a.f(FileOutputStream(file), file).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1; a read of 0 bytes just loops
                // again.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    @Suppress("UNCHECKED_CAST")
    fun isFirstElementText(): Boolean {
        // Lines are visited in ascending key order and empty ones are skipped; the first item of
        // the first non-empty line decides the result, and false means there are no lines or every
        // line is empty.
        val lines = holder as SparseArray<List<TextItem>>
        val numLines = lines.size()
        for (i in 0 until numLines) {
            lines.keyAt(i)
            val first = lines.valueAt(i).firstOrNull()
            if (first != null) {
                return first is RecognizedText
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun combineTextElements(): TextItem? {
        val lines = holder as SparseArray<List<TextItem>>
        // Every item from every line is flattened in key order, whether it is text or not.
        val elements: MutableList<TextItem> = ArrayList()
        val numLines = lines.size()
        for (i in 0 until numLines) {
            lines.keyAt(i)
            elements.addAll(lines.valueAt(i))
        }
        val textElements: MutableList<TextItem> = ArrayList()
        for (e in elements) {
            if (e is RecognizedText) {
                textElements.add(e)
            }
        }
        // If any RecognizedText exists, the result is a new RecognizedText whose text joins theirs
        // with spaces and whose bounds come from every element, non-text ones included; otherwise
        // the first element is returned, or null when there are no items.
        if (!textElements.isEmpty()) {
            val text: String = CollectionUtils2.joinToString(textElements, " ", null, null, MappingFunction(0.toByte(), 9), 30)
            val cornerPoints: MutableList<TextBounds> = ArrayList()
            for (e in elements) {
                cornerPoints.addAll(e.bounds)
            }
            return RecognizedText(text, cornerPoints)
        }
        return elements.firstOrNull()
    }

    /**
     * Returns the top-left point of the first line and the bottom-right point of the last line,
     * each tagged with its line key; missing points fall back to (0, 0).
     */
    @Suppress("UNCHECKED_CAST")
    fun getCornerPoints(): ObjectPair {
        val lines = holder as SparseArray<List<TextItem>>
        // With a single line keyed 3, both waypoints carry key 3; the top-left uses the first
        // bound's left and baseline, and the bottom-right uses the last bound's right and
        // baseline.
        val lang1 = lines.keyAt(0)
        // Top left
        val firstItem = lines[lang1]?.firstOrNull()
        val tl = firstItem?.bounds?.firstOrNull()?.let { PointF(it.left, it.baseline) } ?: PointF(0f, 0f)
        val lang2 = lines.keyAt(lines.size() - 1)
        // Bottom right
        val lastItem = lines[lang2]?.lastOrNull()
        val br = lastItem?.bounds?.lastOrNull()?.let { PointF(it.right, it.baseline) } ?: PointF(0f, 0f)
        return ObjectPair(Waypoint(tl.x, tl.y, lang1),Waypoint(br.x, br.y, lang2))
    }

    fun getNetworkCacheDir(): File {
        // A plain file at the cache path is deleted so the directory can be created; this runs on
        // every call, so each cache path built from the result has its directory in place.
        val context = (holder as NetworkCacheContext).context
        val cacheDir = File(context.cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    override fun apply(request: Any?): ListenableFuture<*> {
        // The transform runs on the calling thread before FutureHelpers.immediate wraps its
        // result, so an exception from apply is thrown directly instead of through the future.
        return FutureHelpers.immediate((holder as TransformFunction).apply(request))
    }

    override fun createAssetFetcher(assets: AssetManager, fileName: String): AssetFetcher {
        // Ignores holder, so this works on any instance.
        return AssetStreamFetcher(assets, fileName, 0)
    }

    override fun createLoader(factory: CacheHolder): UriLoader {
        // The factory argument is unused; holder must be an AssetManager, and this wrapper is
        // passed on to the loader.
        return AssetPathLoader(0, holder as AssetManager, this)
    }

    override fun getLeftInset(view: View): Int {
        val lp = view.layoutParams as InsetLayoutParams
        // Example: left 100, decoration inset 10 and margin 5 give 85, the outer left edge
        // including decorations and margin.
        return view.left - lp.decorInsets.left - lp.leftMargin
    }

    override fun getRightInset(view: View): Int {
        val lp = view.layoutParams as InsetLayoutParams
        // Mirrors getLeftInset outward: right 300, inset 10 and margin 5 give 315.
        return view.right + lp.decorInsets.right + lp.rightMargin
    }

    override fun getChildAt(index: Int): View? {
        return (holder as ChildLayoutManager).getChildAt(index)
    }

    override fun getStringValue(key: String): Any? {
        return (holder as ValueStore).get(key, null)
    }

    // Big-endian: the first byte read is the high byte
    @Throws(EndOfDataException::class)
    override fun readUnsignedShort(): Int {
        // Bytes 0x12 then 0x34 give 0x1200 or 0x34, which is 4660; if only the second byte is
        // missing, the first stays consumed when the exception propagates.
        val high = readUnsignedByte().toInt() shl 8
        return readUnsignedByte().toInt() or high
    }

    @Throws(EndOfDataException::class)
    override fun readUnsignedByte(): Short {
        val buffer = holder as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfDataException()
        }
        // Masking with 0xFF turns the signed byte -1 into 255, so results stay within 0..255.
        return (buffer.get().toInt() and 0xFF).toShort()
    }

    override fun readBytes(byteCount: Int, buffer: ByteArray): Int {
        val holder = holder as ByteBuffer
        // Reads at most what is left; -1 means nothing was read, which also happens when byteCount
        // is 0.
        val bytesToRead = byteCount.coerceAtMost(holder.remaining())
        return if (bytesToRead == 0) -1 else {
            holder.get(buffer, 0, bytesToRead)
            bytesToRead
        }
    }

    override fun skip(byteCount: Long): Long {
        val holder = holder as ByteBuffer
        val remaining = holder.remaining().toLong()
        // Clamps to the bytes left, so skipping 10 with 4 remaining moves the position to the
        // limit and returns 4.
        var bytesToSkip = byteCount.coerceAtMost(remaining).toInt()
        (holder as Buffer).position(holder.position() + bytesToSkip)
        return bytesToSkip.toLong()
    }

    override fun closeWithError(e: Throwable?) {
        // The error is ignored and the owner is simply closed.
        return (holder as ResourceOwner).close()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        // Keys and values of one map iterate in matching order, so index i of permissions pairs
        // with index i of the grant results; true maps to PERMISSION_GRANTED and false to
        // PERMISSION_DENIED.
        val permissionResult = result as Map<String, Boolean>
        val activity = holder as androidx.fragment.app.v
        val permissions = permissionResult.keys.toTypedArray()
        val grantResults = permissionResult.values.toTypedArray()
        val requestResults = IntArray(grantResults.size)
        for (i in grantResults.indices) {
            requestResults[i] = if (grantResults[i]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // The result is matched to the request returned by pollFirst; when that is null, only a
        // log line is produced.
        val request = activity.F.pollFirst() as PermissionRequestInfo?
        if (request == null) {
            io.sentry.android.core.m0.j("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = request.who
        val requestCode = request.requestCode
        // The fragment is looked up by the who string saved with the request; if it is unknown,
        // the result is logged and dropped.
        val fragment = activity.c.c(who)
        if (fragment == null) {
            io.sentry.android.core.m0.j("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            return
        }
        fragment.onRequestPermissionsResult(requestCode, permissions, requestResults)
    }

    override fun onSuccess(unused: Any?) {

    }

    override fun build(): ContentPayload {
        // holder must still be the ContentInfo.Builder from the ClipData constructor; the built
        // ContentInfo is wrapped twice before it is returned.
        return ContentPayload(TaggedHolder((holder as ContentInfo.Builder).build()))
    }

    /**
     * Both properties read holder as ChildLayoutManager: size is its left padding and remaining is
     * its width minus the right padding, so width 400 with padding 16 on each side gives 16 and
     * 384.
     */
    override val size: Int
        get() = (holder as ChildLayoutManager).getPaddingLeft()

    override val remaining: Int
        get() = holder.let {
            it as ChildLayoutManager
            it.width - it.getPaddingRight()
        }

    override fun setFlags(flags: Int) {
        // Each setter forwards to a LocationMockSetter helper on the same builder, so it must be
        // called before build to affect the built content.
        LocationMockSetter.setFlags(holder as ContentInfo.Builder, flags)
    }

    override fun setExtras(extras: Bundle?) {
        LocationMockSetter.setExtras(holder as ContentInfo.Builder, extras)
    }

    override fun setUri(uri: Uri?) {
        LocationMockSetter.setLinkUri(holder as ContentInfo.Builder, uri)
    }

    fun performAction(i: Int, i2: Int, bundle: Bundle?): Boolean{
        return false
    }

    fun getDefaultItem(position: Int): AccessibilityNodeInfoHolder?  {
        return null
    }

    fun getDefaultRenderer(position: Int): AccessibilityNodeInfoHolder?  {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun hasInstanceOf(clazz: Class<*>): Boolean {
        for (e in holder as ArrayList<CameraWorkaround>) {
            if (clazz.isAssignableFrom(e.javaClass)) {
                return true
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun getFirstOfClass(clazz: Class<*>): CameraWorkaround? {
        for (e in holder as ArrayList<CameraWorkaround>) {
            // Requires exact class equality, so a subclass instance of clazz is skipped; the first
            // match in list order wins.
            if (e.javaClass == clazz) {
                return e
            }
        }
        return null
    }
}
