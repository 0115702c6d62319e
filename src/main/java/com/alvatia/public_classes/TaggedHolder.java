/*
 * Adapter class in which one type implements many callback interfaces, and each instance wraps a
 * single target whose runtime type depends on the constructor used. The kind value picks behaviour
 * in the methods that switch on it, while every other method casts target straight to the one type
 * it expects. A method called on a holder built around a different target type therefore fails
 * with a ClassCastException. Static constants supply three labelled instances plus the fallback
 * factory and policy used when the integer constructor builds its targets.
 */
package com.alvatia.public_classes;

import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.Image;
import android.os.Build;
import android.util.Rational;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.pdf.view.PdfView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public final class TaggedHolder
implements MenuCallback, LoaderFactory, AssetOpener, FutureListener, Rewinder, ByteReader, SurfaceProviderCallback, OnActivityResultListener, ProviderEngine, ContentInfoView, BoundsCallback {
    /**
     * Labelled constants built with kind 1, for which toString returns the stored label;
     * RAW_PREFIX's label is NO_PREFIX, not its field name.
     */
    public static final TaggedHolder TINK = new TaggedHolder(1, "TINK");
    public static final TaggedHolder CRUNCHY = new TaggedHolder(1, "CRUNCHY");
    public static final TaggedHolder RAW_PREFIX = new TaggedHolder(1, "NO_PREFIX");
    /**
     * Used by the default branch of the integer constructor when the reflective lookup of the
     * descriptor-based factory throws.
     */
    public static final TaggedFactory FALLBACK_FACTORY = new TaggedFactory(1);
    /**
     * Second of the two policies handed to the CallbackHub that the integer constructor builds for
     * kind 3.
     */
    public static final TaggedPolicy TAGGED_POLICY = new TaggedPolicy(23);
    /**
     * Chooses the branch in dispatchMenuEvent, onMenuOpened, fail, onSuccess, createLoader and
     * toString; constructors fix it, e.g. 11 for an OutputWriter target, 12 for ContentInfo, 29
     * for a long buffer.
     */
    public final int kind;
    /**
     * The wrapped object; nothing checks it against kind, so callers must pair each method with a
     * holder built around the type that method casts to.
     */
    public final Object target;

    /**
     * Links writer and holder both ways: writer.wrapper points back here, and writeMessage later
     * hands that wrapper to the schema so nested fields go through the same writer.
     */
    public TaggedHolder(OutputWriter writer) {
        this.kind = 11;
        Checks.checkNotNull(writer, "output");
        this.target = writer;
        writer.wrapper = this;
    }

    /**
     * Kind 0 keeps only the cache that parseStream casts target to; the source argument is not
     * stored.
     */
    public TaggedHolder(MultiTypeWrapper cache, SourceRef source) {
        this.kind = 0;
        this.target = cache;
    }

    /**
     * Kind 22 accepts a primitive class only if the key manager has a factory for it or it is
     * Void; e.g. Void.class passes even when the factory map is empty, while any unknown class
     * throws IllegalArgumentException.
     */
    public TaggedHolder(KeyTypeHandler keyManager, Class primitiveClass) {
        this.kind = 22;
        if (!((Map) keyManager.primitiveFactories).keySet().contains(primitiveClass) && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException("Given internalKeyMananger " + keyManager.toString()
                    + " does not support primitive class " + primitiveClass.getName());
        }
        this.target = keyManager;
    }

    /**
     * Kind 21 wraps a view; the task given to Lazies.lazy with LazyMode.NONE refers back to this
     * holder.
     */
    public TaggedHolder(View view) {
        this.kind = 21;
        this.target = view;
        TaggedTask task = new TaggedTask(6, this);
        Lazies.lazy(LazyMode.NONE, task);
    }

    /**
     * General constructor used by the labelled constants (kind 1 with a String) and by
     * fromCameraCharacteristics (kind 14).
     */
    public TaggedHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 29 holds a growable long buffer: with values, a copy of them is inserted at the
     * buffer's current size; with null, a LongArrayBuffer is created with argument 16 and nothing
     * is inserted.
     */
    public TaggedHolder(long[] values) {
        this.kind = 29;
        LongList longList;
        if (values != null) {
            // Arrays.copyOf detaches the data, so later writes to the caller's array do not reach
            // the buffer.
            long[] copy = Arrays.copyOf(values, values.length);
            longList = new LongArrayBuffer(copy.length);
            int index = longList.size;
            // A negative size is reported as an index error, and throw null then raises a
            // NullPointerException.
            if (index < 0) {
                Logger2.logIndexError("");
                throw null;
            }
            // A zero-length array skips growing and copying, leaving the buffer exactly as
            // created.
            if (copy.length != 0) {
                int required = copy.length + index;
                long[] content = longList.content;
                // Grows to the larger of the required size and 1.5 times the current capacity;
                // e.g. capacity 4, size 4, inserting 3 needs 7 while 4 * 3 / 2 is 6, so the new
                // capacity is 7.
                if (content.length < required) {
                    longList.content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
                }
                long[] grown = longList.content;
                int size = longList.size;
                // make room for the inserted values when not appending at the end
                if (index != size) {
                    ArrayCopyUtils.copyInto(grown, grown, copy.length + index, index, size);
                }
                ArrayCopyUtils.copyInto(copy, grown, index, 0, copy.length);
                // size advances by exactly the number of values inserted.
                longList.size += copy.length;
            }
        } else {
            longList = new LongArrayBuffer(16);
        }
        this.target = longList;
    }

    /**
     * Kind 12; requireNonNull makes a null argument fail here instead of later in getClip2,
     * getSource, getFlags or toString.
     */
    public TaggedHolder(ContentInfo contentInfo) {
        this.kind = 12;
        Objects.requireNonNull(contentInfo);
        this.target = contentInfo;
    }

    /**
     * Builds the target from kind alone: 3 gives a CallbackHub over two policies, 19 a
     * MultiAdapter that createLoader later uses, and any other value a composite info factory.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                int marker = PolicyInit.marker;
                Policy[] policies = {PolicyDispatcher.KIND_22, TAGGED_POLICY};
                this.target = new CallbackHub(7, policies);
                return;
            }
            case 19: {
                this.target = new MultiAdapter(24);
                return;
            }
            default: {
                InfoFactory factory;
                try {
                    // The descriptor-based factory is fetched by reflection so that its absence is
                    // tolerated: any exception, from a missing class to a failed invoke, falls
                    // back to FALLBACK_FACTORY.
                    factory = (InfoFactory)Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                }
                catch (Exception exception) {
                    factory = FALLBACK_FACTORY;
                }
                // The composite lists TaggedFactory.DEFAULT first and the looked-up or fallback
                // factory second.
                InfoFactory[] factories = {TaggedFactory.DEFAULT, factory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset = ProtoCharsets.CHARSET;
                this.target = composite;
                return;
            }
        }
    }

    /**
     * Returns a kind 14 holder over the camera's dynamic range profiles only on API 33 or above
     * when that characteristic is present; otherwise, including every device below 33, it returns
     * DefaultDynamicRanges.COMPAT.
     */
    public static TaggedHolder fromCameraCharacteristics(CharacteristicsCompat characteristics) {
        int sdk = Build.VERSION.SDK_INT;
        TaggedHolder taggedHolder = null;
        if (sdk >= 33) {
            DynamicRangeProfiles profiles = (DynamicRangeProfiles)characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                // This condition already holds inside the sdk >= 33 branch, so the check passes.
                Delayer.checkCondition(sdk >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
                taggedHolder = new TaggedHolder(14, new ProfilesDynamicRanges(profiles));
            }
        }
        if (taggedHolder == null) {
            return DefaultDynamicRanges.COMPAT;
        }
        return taggedHolder;
    }

    /**
     * Does nothing for a non-null holder; only for null does it report a state error, with text
     * such as Can't scrollToPage without PdfDocument.
     */
    public static void checkDocument(PdfViewerHolder pdfViewerHolder, String action) {
        if (pdfViewerHolder != null) {
            return;
        }
        Logger2.logStateError(MaskUtils.concat("Can't ", action, " without PdfDocument"));
    }

    /**
     * This accessor and the two plane accessors further down apply only when target is an
     * Image.Plane.
     */
    public int getRowStride2() {
        return ((Image.Plane)this.target).getRowStride();
    }

    /**
     * Parses the serialized key format, validates it, creates a fresh key from it and packs the
     * key manager's type URL, the key's bytes and its material type into a KeyDataProto; a
     * malformed format surfaces as GeneralSecurityException.
     */
    public KeyDataProto serializeKey(ByteSeq serializedFormat) throws GeneralSecurityException {
        KeyTypeHandler keyManager = (KeyTypeHandler)this.target;
        try {
            KeyFormatFactory factory = keyManager.keyFactory();
            ProtoMessage format = factory.parseKeyFormat(serializedFormat);
            factory.validateKeyFormat(format);
            ProtoMessage key = factory.createKey(format);
            KeyDataBuilder builder = KeyDataProto.newBuilder();
            String typeUrl = keyManager.getKeyType();
            // copyOnWrite is called before each setter, as generated lite builders require, so the
            // instance being changed belongs to this builder alone.
            builder.copyOnWrite();
            KeyDataProto.setTypeUrl((KeyDataProto)builder.instance, typeUrl);
            LiteralBytes value;
            try {
                // The array is sized exactly from getSerializedSize, and afterwards the encoder
                // must have no room left; e.g. size 40 with only 38 bytes written leaves 2, which
                // raises IllegalStateException.
                int size = ((GeneratedProto)key).getSerializedSize(null);
                byte[] byArray = new byte[size];
                ArrayEncoder encoder = new ArrayEncoder(byArray, size);
                key.writeTo(encoder);
                if (encoder.limit - encoder.position != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                value = new LiteralBytes(byArray);
            }
            catch (IOException iOException) {
                // An IOException while encoding becomes an unchecked exception carrying the key's
                // own message for a ByteString target.
                throw new RuntimeException(key.serializingExceptionMessage("ByteString"), iOException);
            }
            builder.copyOnWrite();
            KeyDataProto.setValue((KeyDataProto)builder.instance, value);
            KeyMaterialKind materialKind = keyManager.getKeyMaterialType();
            builder.copyOnWrite();
            KeyDataProto.setKeyMaterialType((KeyDataProto)builder.instance, materialKind);
            return (KeyDataProto)builder.build();
        }
        catch (InvalidProtoException invalidProtoException) {
            throw new GeneralSecurityException("Unexpected proto", invalidProtoException);
        }
    }

    /**
     * A changed position (left or top differs from preInfo) animates a move; with no preInfo or
     * the same position, the view is set to alpha 0 and queued as a pending addition, which counts
     * as started. E.g. preInfo (10, 20) and postInfo (10, 50) take the move path. Any started
     * animation ends with recyclerView.W().
     */
    public void animateChange(BaseViewHolder baseViewHolder, SearchKey preInfo, SearchKey postInfo) {
        RecyclerView recyclerView = (RecyclerView)this.target;
        // Keeps the holder out of the recycled pool while its view is animating.
        baseViewHolder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl)recyclerView.G0;
        boolean started;
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            started = animator.animateMove(baseViewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        } else {
            animator.prepareAnimation(baseViewHolder);
            baseViewHolder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(baseViewHolder);
            started = true;
        }
        if (started) {
            recyclerView.W();
        }
    }

    /**
     * The old position always comes from preInfo, so preInfo must not be null; a null postInfo
     * falls back to the view's current left and top.
     */
    public void animateMove(BaseViewHolder baseViewHolder, SearchKey preInfo, SearchKey postInfo) {
        RecyclerView recyclerView = (RecyclerView)this.target;
        recyclerView.T.m(baseViewHolder);
        recyclerView.h(baseViewHolder);
        baseViewHolder.setIsRecyclable(false);
        ItemAnimatorImpl animator = (ItemAnimatorImpl)recyclerView.G0;
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View itemView = baseViewHolder.itemView;
        int newLeft = postInfo == null ? itemView.getLeft() : postInfo.left;
        int newTop = postInfo == null ? itemView.getTop() : postInfo.top;
        boolean started;
        // A removed holder, or one whose position did not change, is queued as a pending removal;
        // otherwise the view is first laid out at the new spot with its current size, and the move
        // animates from the old spot.
        if (!baseViewHolder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {
            itemView.layout(newLeft, newTop, itemView.getWidth() + newLeft, itemView.getHeight() + newTop);
            started = animator.animateMove(baseViewHolder, oldLeft, oldTop, newLeft, newTop);
        } else {
            animator.prepareAnimation(baseViewHolder);
            animator.pendingRemovals.add(baseViewHolder);
            started = true;
        }
        if (started) {
            recyclerView.W();
        }
    }

    /**
     * Centres the given page at a zoom fitted to the viewport, if that page is already laid out;
     * otherwise it extends the layout to reach the page and hands consumer3 a PageTarget to act on
     * later.
     */
    public void scrollToPage(int page, Consumer3 consumer3) {
        PdfView pdfView = (PdfView)this.target;
        PdfViewerHolder layoutManager = pdfView.getPageLayoutManager$pdf_viewer();
        TaggedHolder.checkDocument(layoutManager, "scrollToPage");
        PdfDocumentHandle pdfDocument = pdfView.getPdfDocument();
        // Without a document the bound is Integer.MIN_VALUE, so no page passes and the call ends
        // in Failures.raise, as it does for a page at or beyond the page count.
        if (page < (pdfDocument != null ? ((PdfDocumentImpl)pdfDocument).pageCount : Integer.MIN_VALUE)) {
            if (layoutManager.reach.value >= page) {
                PdfViewerHolder current = pdfView.getPageLayoutManager$pdf_viewer();
                TaggedHolder.checkDocument(current, "scrollToPage");
                // The layout manager is fetched and checked again before positioning; a page past
                // its reach at this point is only reported, with no scroll.
                if (page <= current.reach.value) {
                    RectF rectF = current.getPagePosition(pdfView.getVisibleAreaInContentCoords$pdf_viewer(), page);
                    float zoom = SheetController.fitZoom(pdfView.getViewportWidth$pdf_viewer(), pdfView.getViewportHeight$pdf_viewer(),
                            pdfView.getContentWidth$pdf_viewer());
                    float left = rectF.left;
                    // Scroll puts the page centre, scaled by zoom, in the middle of the viewport;
                    // e.g. left 0, width 600, zoom 2 and viewport width 1080 give (300 * 2) - 540
                    // = 60.
                    int scrollX = ContextUtils.roundToInt((rectF.width() / 2.0f + left) * zoom - pdfView.getViewportWidth$pdf_viewer() / 2.0f);
                    float top = rectF.top;
                    int scrollY = ContextUtils.roundToInt((rectF.height() / 2.0f + top) * zoom - pdfView.getViewportHeight$pdf_viewer() / 2.0f);
                    // Zoom is set before scrolling because the scroll offsets were computed at the
                    // new zoom.
                    pdfView.setZoom(zoom);
                    pdfView.scrollTo(scrollX, scrollY);
                    return;
                }
                Logger2.logStateError("Can't gotoPage that's not laid out");
                return;
            }
            layoutManager.extendReach(page);
            consumer3.invoke(new PageTarget(page));
            return;
        }
        Failures.raise(ResourceReleaser.join(page, "Page ", " not in document"));
    }

    /**
     * Scrolls to a point inside a page at the current zoom, centring it horizontally; alignment 1
     * centres it vertically, 2 puts it at the top edge, and any other value is reported as an
     * argument error with no scroll.
     */
    public void scrollToPosition(Waypoint waypoint, int alignment, Consumer3 consumer3) {
        PdfView pdfView = (PdfView)this.target;
        PdfViewerHolder layoutManager = pdfView.getPageLayoutManager$pdf_viewer();
        TaggedHolder.checkDocument(layoutManager, "scrollToPosition");
        int page = waypoint.page;
        PdfDocumentHandle pdfDocument = pdfView.getPdfDocument();
        // Unlike scrollToPage, a page out of range, or no document at all, returns silently.
        if (page >= (pdfDocument != null ? ((PdfDocumentImpl)pdfDocument).pageCount : Integer.MIN_VALUE)) {
            return;
        }
        if (layoutManager.reach.value >= page) {
            PdfViewerHolder current = pdfView.getPageLayoutManager$pdf_viewer();
            TaggedHolder.checkDocument(current, "scrollToPage");
            float y = waypoint.y;
            if (page <= current.reach.value) {
                RectF rectF = current.getPagePosition(pdfView.getVisibleAreaInContentCoords$pdf_viewer(), page);
                float x = rectF.left + waypoint.x;
                // E.g. zoom 1.5, rectF.left 100, waypoint.x 300 and viewport width 1000 give 1.5 *
                // 400 - 500 = 100.
                int scrollX = ContextUtils.roundToInt(pdfView.getZoom() * x - pdfView.getViewportWidth$pdf_viewer() / 2.0f);
                int scrollY;
                if (alignment != 1) {
                    if (alignment != 2) {
                        Logger2.logArgumentError("Invalid scroll Alignment");
                        return;
                    }
                    float pointTop = rectF.top + y;
                    scrollY = ContextUtils.roundToInt(pdfView.getZoom() * pointTop);
                } else {
                    float pointTop = rectF.top + y;
                    // E.g. zoom 1.5, rectF.top 1000, y 200 and viewport height 800 give 1.5 * 1200
                    // - 400 = 1400 here, and 1800 with alignment 2.
                    scrollY = ContextUtils.roundToInt(pdfView.getZoom() * pointTop - pdfView.getViewportHeight$pdf_viewer() / 2.0f);
                }
                pdfView.scrollTo(scrollX, scrollY);
                return;
            }
            Logger2.logStateError("Can't gotoPoint on page that's not laid out");
            return;
        }
        // A page not yet laid out is deferred: reach is extended and consumer3 receives the
        // waypoint wrapped in a PointTarget.
        layoutManager.extendReach(page);
        consumer3.invoke(new PointTarget(waypoint));
    }

    /**
     * Writes the message as a protobuf group: a start-group tag (wire type 3), the body through
     * the schema via the writer's wrapper, then an end-group tag (wire type 4) with the same field
     * number.
     */
    public void writeMessage(int fieldNumber, Object object, MessageSchema schema) {
        OutputWriter writer = (OutputWriter)this.target;
        AbstractProto message = (AbstractProto)object;
        writer.writeTag(fieldNumber, 3);
        schema.writeTo(message, writer.wrapper);
        writer.writeTag(fieldNumber, 4);
    }

    /**
     * This and the other ContentInfo accessors need a kind 12 holder.
     */
    @Override
    public ClipData getClip2() {
        return ((ContentInfo)this.target).getClip();
    }

    /**
     * Outer top edge: view top minus decoration inset minus top margin; e.g. top 100, inset 8 and
     * margin 4 give 88.
     */
    @Override
    public int getTopMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams)view.getLayoutParams();
        return view.getTop() - ((ItemLayoutParams)view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    /**
     * Reads two bytes, the first as the high byte, in that order because high is read before the
     * return line; bytes 1 then 2 give 258.
     */
    @Override
    public int readUnsignedShort() throws IOException {
        int high = this.readShort() << 8;
        return this.readShort() | high;
    }

    /**
     * Handles a surface request on the main thread only: called from any other thread, it re-posts
     * itself to the main executor through a TaggedRunnable and returns.
     */
    @Override
    public void provideSurface(SurfaceRequestHolder request) {
        if (!Threads.isMainThread()) {
            ContextExecutors.getMainExecutor(((PreviewView)this.target).getContext()).execute(new TaggedRunnable(7, this, request));
            return;
        }
        Delayer.logDebug("PreviewView", "Surface requested by Preview.");
        CameraHandle camera = request.camera;
        ((PreviewView)this.target).c0 = camera.getCameraInfo();
        ViewTransform viewTransform = ((PreviewView)this.target).b0;
        Rect rect = camera.getCameraControl().getSensorRect();
        new Rational(rect.width(), rect.height());
        // The sensor rect is written while holding the transform's monitor, the lock any other
        // code synchronizing on this object shares.
        synchronized (viewTransform) {
            viewTransform.sensorRect = rect;
        }
        request.setTransformationInfoListener(ContextExecutors.getMainExecutor(((PreviewView)this.target).getContext()), new TaggedListener(this, camera, request, 8));
        PreviewView previewView = (PreviewView)this.target;
        PreviewImpl implementation = previewView.S;
        RenderMode renderMode = previewView.R;
        // An existing SurfaceViewImpl is kept only when PreviewView.b(request, mode) is false;
        // otherwise a new implementation is built, a TextureViewImpl when b is true and a
        // SurfaceViewImpl when it is false.
        if (!(implementation instanceof SurfaceViewImpl) || PreviewView.b(request, renderMode)) {
            PreviewView owner = (PreviewView)this.target;
            boolean useTexture = PreviewView.b(request, owner.R);
            PreviewView host = (PreviewView)this.target;
            PreviewTransform previewTransform = host.U;
            PreviewImpl newImplementation;
            if (useTexture) {
                TextureViewImpl textureImpl = new TextureViewImpl(host, previewTransform);
                newImplementation = textureImpl;
                textureImpl.released = false;
                textureImpl.pendingFrame = new AtomicReference<>();
            } else {
                newImplementation = new SurfaceViewImpl(host, previewTransform);
            }
            owner.S = newImplementation;
        }
        PreviewView current = (PreviewView)this.target;
        // The state observer is built around the implementation just chosen, stored on the
        // preview, registered for camera state changes on the main executor, and then linked to
        // the surface request.
        StreamStateObserver observer = new StreamStateObserver(camera.getCameraInfo(), current.W, current.S);
        ((PreviewView)this.target).a0.set(observer);
        camera.getCameraState().addObserver(ContextExecutors.getMainExecutor(((PreviewView)this.target).getContext()), observer);
        ((PreviewView)this.target).S.onSurfaceRequested(request, new TaggedListener(this, observer, camera, 9));
        PreviewView container = (PreviewView)this.target;
        // The preview child is added only when it is not attached yet, so repeated surface
        // requests never add it twice; addView on an attached child would throw.
        if (container.indexOfChild(container.T) == -1) {
            PreviewView parent = (PreviewView)this.target;
            parent.addView(parent.T);
        }
    }

    /**
     * Returns the layout manager's top padding; getParentEnd gives the matching lower bound,
     * height minus bottom padding.
     */
    @Override
    public int getCount() {
        return ((ItemLayoutManager)this.target).getPaddingTop();
    }

    /**
     * A FixedClock is returned unchanged; any other clock is wrapped with the negated offset of
     * target, e.g. offset 5 yields OffsetClock(-5, clock).
     */
    public Clock wrap(Clock clock) {
        if (clock instanceof FixedClock) {
            return clock;
        }
        return new OffsetClock(-((TimeOrigin)this.target).getOffset(), clock);
    }

    @Override
    public int getParentEnd() {
        ItemLayoutManager layoutManager = (ItemLayoutManager)this.target;
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public int getSource() {
        return ((ContentInfo)this.target).getSource();
    }

    /**
     * Reads a single byte, 0 to 255, despite the short return type; end of stream raises
     * StreamEndException instead of yielding -1.
     */
    @Override
    public short readShort() throws IOException {
        int read = ((InputStream)this.target).read();
        if (read == -1) {
            throw new StreamEndException();
        }
        return (short)read;
    }

    @Override
    public AssetFetcher openAsset(AssetManager assetManager, String path) {
        return new TaggedAssetFetcher(assetManager, path, 1);
    }

    /**
     * Kind 4: when a submenu fires, its whole root menu is closed first, then the event goes to
     * the presenter's callback if one is set. Other kinds let the compat delegate decide whether
     * to close its action menu.
     */
    @Override
    public void dispatchMenuEvent(MenuModel menu, boolean allMenusAreClosing) {
        switch (this.kind) {
            case 4: {
                if (menu instanceof SubMenuModel) {
                    ((SubMenuModel)menu).parentMenu.getRootMenu().close(false);
                }
                MenuCallback callback = ((ActionPresenter)this.target).callback;
                if (callback != null) {
                    callback.dispatchMenuEvent(menu, allMenusAreClosing);
                }
                return;
            }
            default: {
                ((CompatDelegate)this.target).checkCloseActionMenu(menu);
                return;
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * Tries the three named providers in fixed order, skipping any not installed, and returns the
     * first instance created. If every attempt fails, or none is installed, it throws
     * GeneralSecurityException whose cause is the first failure, or null when no provider was
     * found.
     */
    @Override
    public Object getCipher(String algorithm) {
        String[] names = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(names[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        Exception firstFailure = null;
        for (Provider provider : providers) {
            try {
                return ((EngineSpec)this.target).getInstance(algorithm, provider);
            }
            catch (Exception exception) {
                if (firstFailure == null) {
                    firstFailure = exception;
                }
            }
        }
        // sneakyThrow throws the checked exception itself, so the outer throw is never reached; it
        // only ends the method for Java's flow rules.
        throw TaggedHolder.sneakyThrow(new GeneralSecurityException("No good Provider found.", firstFailure));
    }

    @Override
    public int getFlags() {
        return ((ContentInfo)this.target).getFlags();
    }

    /**
     * Kind 18 forwards the failure to the completer; every other kind ignores the throwable and
     * closes its handle.
     */
    @Override
    public void fail(Throwable throwable) {
        switch (this.kind) {
            case 18: {
                ((ResultCompleter)this.target).fail(throwable);
                return;
            }
            default: {
                ((CloseableHandle)this.target).close();
                return;
            }
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked, and stops at end of stream.
     * StreamEndException is thrown only when nothing was read; a partial read returns the shorter
     * count, e.g. length 10 with 6 bytes left returns 6, and length 0 returns 0.
     */
    @Override
    public int readFully(int length, byte[] byArray) throws IOException {
        int total = 0;
        int read = 0;
        for (; total < length; total += read) {
            read = ((InputStream)this.target).read(byArray, total, length - total);
            if (read == -1) {
                break;
            }
        }
        if (total == 0 && read == -1) {
            throw new StreamEndException();
        }
        return total;
    }

    /**
     * pollLast takes the most recently launched request, so results match launches in last-in,
     * first-out order. An empty queue or an unknown fragment is logged and dropped; otherwise the
     * fragment gets the stored request code with the result code and data.
     */
    @Override
    public void onActivityResult(Object object) {
        ActivityResult activityResult = (ActivityResult)object;
        androidx.fragment.app.v manager = (androidx.fragment.app.v)this.target;
        LaunchedEntry entry = (LaunchedEntry)manager.F.pollLast();
        if (entry == null) {
            io.sentry.android.core.m0.j("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = entry.who;
        int requestCode = entry.requestCode;
        Fragment fragment = manager.c.c(who);
        if (fragment == null) {
            io.sentry.android.core.m0.j("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data);
    }

    /**
     * Kind 18 completes with the value, and if completing throws, that error is sent to fail on
     * the same completer; other kinds ignore success.
     */
    @Override
    public void onSuccess(Object object) {
        switch (this.kind) {
            case 18: {
                ResultCompleter completer = (ResultCompleter)this.target;
                try {
                    completer.complete(object);
                }
                catch (Throwable throwable) {
                    completer.fail(throwable);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo)this.target;
    }

    @Override
    public View getChildAt(int index) {
        return ((ItemLayoutManager)this.target).getChildAt(index);
    }

    /**
     * Kind 7 builds an AssetLoader over the AssetManager with this holder as its asset opener (see
     * openAsset); other kinds wrap the MultiAdapter that the integer constructor creates for kind
     * 19.
     */
    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (this.kind) {
            case 7: {
                return new AssetLoader(0, (AssetManager)this.target, this);
            }
            default: {
                return new TaggedLoader((MultiAdapter)this.target);
            }
        }
    }

    /**
     * Outer bottom edge: view bottom plus decoration inset plus bottom margin; e.g. 300 + 8 + 4 =
     * 312.
     */
    @Override
    public int getBottomMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams)view.getLayoutParams();
        return view.getBottom() + ((ItemLayoutParams)view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Returns how many bytes were actually skipped, 0 for a negative count. When stream.skip makes
     * no progress, one byte is read to tell a stall from end of stream; a byte read counts as one
     * skipped. E.g. asking 100 on a stream that ends after 40 returns 40.
     */
    @Override
    public long skip(long count) throws IOException {
        InputStream stream = (InputStream)this.target;
        if (count < 0L) {
            return 0L;
        }
        long remaining;
        long skipped;
        for (remaining = count; remaining > 0L; remaining -= skipped) {
            skipped = stream.skip(remaining);
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        return count - remaining;
    }

    /**
     * Kind 1 returns the stored label, e.g. TINK or NO_PREFIX; kind 12 wraps the ContentInfo text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {
                return (String)this.target;
            }
            case 12: {
                return "ContentInfoCompat{" + (ContentInfo)this.target + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Picks the format from the content type, defaulting to JSON when it is null, or from the URL
     * path before any query: zip types or .lottie mean ZIP, gzip types or .tgs mean GZIP, anything
     * else JSON. E.g. a URL ending anim.lottie?v=2 is treated as ZIP. With a cacheKey the stream
     * is first written to a temp cache file and parsed from it; without one it is parsed directly
     * with no cache key.
     */
    public LoadResult parseStream(Context context, String url, InputStream stream, String contentType, String cacheKey) throws IOException {
        MultiTypeWrapper cache = (MultiTypeWrapper)this.target;
        if (contentType == null) {
            contentType = "application/json";
        }
        boolean contains = contentType.contains("application/zip");
        File file = null;
        FileFormat format;
        LoadResult result;
        if (!contains && !contentType.contains("application/x-zip") && !contentType.contains("application/x-zip-compressed")
                && !url.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !url.split("\\?")[0].endsWith(".tgs")) {
                LogHelper.trace();
                format = FileFormat.JSON;
                if (cacheKey != null) {
                    File tempFile = cache.writeTempCacheFile(url, stream, format);
                    String absolutePath;
                    FileInputStream fileStream = new FileInputStream(absolutePath = tempFile.getAbsolutePath());
                    // When Sentry reports tracing enabled, the file stream is wrapped in Sentry's
                    // file instrumentation before parsing.
                    result = CompositionFactory.fromJsonStream(io.sentry.q4.c().l().isTracingEnabled()
                            ? new io.sentry.instrumentation.file.e(io.sentry.instrumentation.file.e.h(absolutePath
                            != null ? new File(absolutePath) : file, fileStream)) : fileStream, url);
                } else {
                    result = CompositionFactory.fromJsonStream(stream, null);
                }
            } else {
                LogHelper.trace();
                format = FileFormat.GZIP;
                if (cacheKey != null) {
                    File tempFile = cache.writeTempCacheFile(url, stream, format);
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(io.sentry.config.a.c(tempFile, new FileInputStream(tempFile))), url);
                } else {
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(stream), null);
                }
            }
        } else {
            LogHelper.trace();
            format = FileFormat.ZIP;
            if (cacheKey != null) {
                File tempFile = cache.writeTempCacheFile(url, stream, format);
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(io.sentry.config.a.c(tempFile, new FileInputStream(tempFile))), url);
            } else {
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(stream), null);
            }
        }
        // move the temporary cache file to its final name once parsing succeeded
        if (cacheKey != null && result.value != null) {
            String fileName = MultiTypeWrapper.filenameForUrl(url, format, true);
            File tempFile = new File(cache.parentDir(), fileName);
            // The final name is the temp path with every .temp removed, e.g. a path ending
            // anim.zip.temp becomes anim.zip. A failed rename is only logged and the parsed result
            // is still returned; a parse with no value leaves the temp name as it is.
            String finalPath = tempFile.getAbsolutePath().replace(".temp", "");
            File finalFile = new File(finalPath);
            boolean renameTo = tempFile.renameTo(finalFile);
            finalFile.toString();
            LogHelper.trace();
            if (!renameTo) {
                LogHelper.warning("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath() + ".");
            }
        }
        return result;
    }

    /**
     * Kind 4 returns false for the presenter's own menu; for a submenu it returns the callback's
     * answer, or false with no callback. Other kinds notify the window callback, if any, and
     * always return true.
     */
    @Override
    public boolean onMenuOpened(MenuModel menu) {
        switch (this.kind) {
            case 4: {
                ActionPresenter presenter = (ActionPresenter)this.target;
                // A menu other than the presenter's own must be a SubMenuModel with an item: the
                // cast fails otherwise, and getClass raises a NullPointerException on a null item.
                if (menu != presenter.menu) {
                    ((SubMenuModel)menu).item.getClass();
                    MenuCallback callback = presenter.callback;
                    if (callback != null) {
                        return callback.onMenuOpened(menu);
                    }
                }
                return false;
            }
            default: {
                Window.Callback callback = ((CompatDelegate)this.target).window.getCallback();
                if (callback != null) {
                    callback.onMenuOpened(108, menu);
                }
                return true;
            }
        }
    }

    /**
     * Moves the position back to 0 and returns the same buffer, with limit and content unchanged;
     * the call goes through Buffer so it links against the base-class position method, not the
     * ByteBuffer override that older runtimes lack.
     */
    @Override
    public Object rewind() {
        ByteBuffer buffer = (ByteBuffer)this.target;
        ((Buffer)buffer).position(0);
        return buffer;
    }

    public ByteBuffer getPlaneBuffer() {
        return ((Image.Plane)this.target).getBuffer();
    }

    public int getPixelStride2() {
        return ((Image.Plane)this.target).getPixelStride();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception propagates unchanged and no
        // RuntimeException is ever returned.
        throw (T)thrown;
    }
}
