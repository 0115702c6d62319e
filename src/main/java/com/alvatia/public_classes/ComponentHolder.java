/*
 * Bundles many unrelated adapters into one class: an int kind and a delegate object, both set by
 * the constructor, decide which interface methods can work, and each such method casts delegate to
 * the one type it needs and forwards to it (image reader calls, list diffing, keyset building,
 * sign-in storage, menu and window callbacks, insets, fragment results). A second group of six
 * untyped fields (holder, sink, queue, executor, flushState, permits) is filled differently by
 * each constructor: as a metrics batch processor that queues items and sends them in envelopes of
 * up to 1000, as a storage URI builder, as drawable id tables for tint lookup, or as plain value
 * holders. A method is meant only for instances whose constructor stored the types it casts to.
 * The keyset methods all synchronize on the instance, so adding keys and reading the keyset never
 * interleave.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import android.accounts.Account;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calletor.R;
import com.google.android.material.button.MaterialButton;
import io.sentry.android.core.SentryAndroidOptions;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;
import java.util.regex.Pattern;

/**
 * Only cleanup and rewindAndGet read kind after construction; every other method relies on the
 * delegate or the shared fields already holding the types it casts them to.
 */
public class ComponentHolder implements MenuSelectionCallback, MenuPresenterListener, StreamRewinder, ActivityResultHandler, InsetsListener, ObjectFactory, ConnectionReportCallback, ComponentProvider, ConfigBuilder, ImageReaderSource, MenuItemClickHandler, io.sentry.metrics.a {
    /**
     * Set by getInstance(Context) to a holder built by the sign-in constructor; in this class it
     * is read and written only inside that method's class-level lock.
     */
    public static ComponentHolder instance;
    /**
     * Shared factory that the kind constructor uses whenever the descriptor-based factory cannot
     * be obtained reflectively.
     */
    public static final BasicInfoFactory fallbackFactory = new BasicInfoFactory(1);
    /**
     * Tag chosen by the constructor, for example 17 for a marked stream or 16 for image capture
     * options; constructors that fill the six shared fields leave it at its default 0.
     */
    public int kind;
    /**
     * Single wrapped object whose runtime type matches kind; methods cast it without checking.
     */
    public Object delegate;

    /**
     * Stores both values unchanged; uriBuilder calls it with kind 0 and a null delegate before
     * filling the shared fields.
     */
    public ComponentHolder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 17: wraps the stream and marks its start at once, so rewindAndGet can reset() back to
     * the first byte and cleanup can release the wrapper; 5242880 is the read limit passed to
     * mark.
     */
    public ComponentHolder(InputStream inputStream, ByteArrayPool byteArrayPool) {
        this.kind = 17;
        this.delegate = new MarkableStream(inputStream, byteArrayPool);
        ((MarkableStream) this.delegate).mark(5242880);
    }

    /**
     * Kind 14: keeps whatever the wrapper returns for the CaptureSessionOnClosedNotCalledQuirk
     * class, cast to that type.
     */
    public ComponentHolder(MultiTypeWrapper multiTypeWrapper) {
        this.kind = 14;
        this.delegate = (CaptureSessionOnClosedNotCalledQuirk) multiTypeWrapper.getFirstOfClass(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    /**
     * Kind 5: a null client is rejected here with NullPointerException, so onReportServiceBinding
     * can read its scopes and failure listener without a null check.
     */
    public ComponentHolder(ServiceClient serviceClient) {
        this.kind = 5;
        Objects.requireNonNull(serviceClient);
        this.delegate = serviceClient;
    }

    /**
     * Kind 6: each side of the inset rect must pass checkNonNegative before the shape model
     * becomes the delegate; create builds these arguments from a style.
     */
    public ComponentHolder(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3, int strokeWidth, ShapeModel shapeModel, Rect rect) {
        this.kind = 6;
        SdkUtils.checkNonNegative(rect.left);
        SdkUtils.checkNonNegative(rect.top);
        SdkUtils.checkNonNegative(rect.right);
        SdkUtils.checkNonNegative(rect.bottom);
        this.delegate = shapeModel;
    }

    public ComponentHolder(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 7;
        // From API 28 the session is wrapped with a null second argument; below that the Handler
        // is wrapped as an Executor and passed to SwitchingDelegate along with the session.
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new ModernSessionWrapper(cameraCaptureSession, null);
        } else {
            this.delegate = new SwitchingDelegate(cameraCaptureSession, new HandlerExecutorWrapper(handler));
        }
    }

    /**
     * Picks the delegate from kind: 12 gives a coroutine scope for the main looper, 16 gives fresh
     * image capture options with defaults applied, and any other value builds a composite info
     * factory.
     */
    public ComponentHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.delegate = CoroutineScopeFactory.createForLooper(Looper.getMainLooper());
                return;
            case 16:
                this.kind = 16;
                this.delegate = MutableOptions.create();
                // Runs only after the options exist, because applyImageCaptureDefaults reads and
                // writes delegate.
                applyImageCaptureDefaults();
                return;
            default:
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                InfoFactory descriptorFactory;
                // Prefers the descriptor-based factory when it is on the classpath.
                try {
                    descriptorFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    // Any exception from the class lookup or the reflective call, such as a
                    // missing class or method, selects fallbackFactory instead.
                    descriptorFactory = fallbackFactory;
                }
                // The composite keeps this order: BasicInfoFactory.INSTANCE first, then the
                // descriptor or fallback factory.
                InfoFactory[] factories = {BasicInfoFactory.INSTANCE, descriptorFactory};
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory();
                compositeFactory.factories = factories;
                Charset charset = ProtoCharsets.UTF_8;
                this.delegate = compositeFactory;
                return;
        }
    }

    private void noop() {
    }

    /**
     * Reads a calendar item style into a kind 6 holder: insets, three color lists, a stroke width
     * and a shape model resolved through a themed context.
     */
    public static ComponentHolder create(Context context, int styleResId) {
        // A zero style id is refused before any attribute is read.
        SdkUtils.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray attributes = context.obtainStyledAttributes(styleResId, StyleableIds.CALENDAR_ITEM);
        // Attribute indices are not in side order: left is 0, right is 1, top is 2 and bottom is
        // 3; a missing inset gives 0 px.
        int insetLeft = attributes.getDimensionPixelOffset(0, 0);
        int insetTop = attributes.getDimensionPixelOffset(2, 0);
        int insetRight = attributes.getDimensionPixelOffset(1, 0);
        int insetBottom = attributes.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        // Colors come from indices 4, 9 and 7, the stroke width from 8 and the two shape resource
        // ids from 5 and 6.
        ColorStateList backgroundColor = MathUtils.getColorStateList(context, attributes, 4);
        ColorStateList textColor = MathUtils.getColorStateList(context, attributes, 9);
        ColorStateList strokeColor = MathUtils.getColorStateList(context, attributes, 7);
        int strokeWidth = attributes.getDimensionPixelSize(8, 0);
        int shapeAppearanceResId = attributes.getResourceId(5, 0);
        int shapeAppearanceOverlayResId = attributes.getResourceId(6, 0);
        FixedCornerSize defaultCornerSize = new FixedCornerSize(0.0F);
        // The shape appearance style becomes the theme of a wrapper context; a non-zero overlay is
        // then applied with force true, so its values replace those of the base style.
        Context themedContext = new ContextThemeWrapper(context, shapeAppearanceResId);
        if (shapeAppearanceOverlayResId != 0) {
            themedContext.getTheme().applyStyle(shapeAppearanceOverlayResId, true);
        }
        // Shape attributes are read from the themed context, with a fixed corner size of 0 passed
        // to fromAttributes as the default.
        ShapeModel shapeModel = ShapeModel.fromAttributes(themedContext.obtainStyledAttributes(StyleableIds.SHAPE_APPEARANCE), defaultCornerSize).build();
        // Recycled only after every value is read, since a TypedArray must not be used once
        // recycled.
        attributes.recycle();
        return new ComponentHolder(backgroundColor, textColor, strokeColor, strokeWidth, shapeModel, insets);
    }

    /**
     * Null in gives null out, so acquireLatestImage and acquireNextImage pass an empty reader
     * result straight through; otherwise the proxy gets the owner's width and height as a Size and
     * new metadata built from the owner's timestamp.
     */
    public static SizedImageProxy wrapCalendarItem(ResourceOwner resourceOwner) {
        if (resourceOwner == null) {
            return null;
        }
        return new SizedImageProxy(resourceOwner, new Size(resourceOwner.getWidth(), resourceOwner.getHeight()), new InfoWrapper(new ImageMetadata(null, MetadataDefaults.EMPTY, resourceOwner.getImageInfo().getTimestamp(), 0)));
    }

    /**
     * Returns one shared holder, creating it on the first call; later calls ignore the context
     * they pass.
     */
    public static synchronized ComponentHolder getInstance(Context context) {
        ComponentHolder componentHolder;
        synchronized (ComponentHolder.class) {
            // The application context replaces the caller's, so the sign-in store is built from a
            // context that lives as long as the process.
            context = context.getApplicationContext();
            componentHolder = instance;
            if (componentHolder == null) {
                componentHolder = new ComponentHolder(context);
                instance = componentHolder;
            }
        }
        return componentHolder;
    }

    /**
     * Valid only for kind 16; wraps OptionsSnapshot.from(delegate) in a new ImageCaptureConfig on
     * each call.
     */
    @Override
    public UseCaseOptions buildUseCaseOptions() {
        return new ImageCaptureConfig(OptionsSnapshot.from((MutableOptions) this.delegate));
    }

    /**
     * The reader receives an ErrorContext(6, this, listener) in place of the bare listener,
     * together with the caller's executor.
     */
    @Override
    public void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        ((BackingImageReader) this.delegate).setOnImageAvailableListener(new ErrorContext(6, this, listener), executor);
    }

    /**
     * Status code 0 asks the client for its remote service with the client's own scopes; any other
     * code goes to the failure listener and is dropped when none is set.
     */
    @Override
    public void onReportServiceBinding(ConnectionStatus connectionStatus) {
        int statusCode = connectionStatus.statusCode;
        ServiceClient serviceClient = (ServiceClient) this.delegate;
        if (statusCode == 0) {
            serviceClient.getRemoteService(null, serviceClient.getScopes());
            return;
        }
        ConnectionFailureListener failureListener = serviceClient.failureListener;
        if (failureListener != null) {
            failureListener.onConnectionFailed(connectionStatus);
        }
    }

    /**
     * This and the height, width, surface, format, close and listener-clearing methods forward to
     * the BackingImageReader delegate unchanged.
     */
    @Override
    public int getMaxImages() {
        return ((BackingImageReader) this.delegate).getMaxImages();
    }

    @Override
    public ResourceOwner acquireLatestImage() {
        // Wrapped by wrapCalendarItem, which keeps a null image null.
        return wrapCalendarItem(((BackingImageReader) this.delegate).acquireLatestImage());
    }

    /**
     * Creates an entry with an unused random id and appends it to the keyset builder while holding
     * this instance's lock, so no other synchronized call can take the same id in between; a
     * GeneralSecurityException from key creation leaves the keyset unchanged.
     */
    public void addKey(KeyTemplateSpec keyTemplate) throws GeneralSecurityException {
        synchronized (this) {
            KeysetEntry entry;
            synchronized (this) {
                entry = createKey(KeyRegistry.newKeyData(keyTemplate), keyTemplate.getPrefixType());
            }
            AbstractEncodable keysetBuilder = (KeysetBuilder) this.delegate;
            // copyOnWrite precedes every write to the builder's instance, here and in createKey;
            // keep that pairing when adding writes.
            keysetBuilder.copyOnWrite();
            KeysetData.addKey((KeysetData) keysetBuilder.instance, entry);
        }
    }

    /**
     * Two nulls count as equal and exactly one null as different, so null against an item gives
     * false; only two non-null items reach the item callback.
     */
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        DiffSnapshot snapshot = (DiffSnapshot) this.delegate;
        Object oldItem = ((List) snapshot.oldList).get(oldPosition);
        Object newItem = ((List) snapshot.newList).get(newPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == null && newItem == null;
        }
        ListDiffer differ = (ListDiffer) snapshot.differ;
        return ((AndroidUtils) differ.config.itemCallback).areContentsTheSame(oldItem, newItem);
    }

    /**
     * Two nulls are the same item, but exactly one null throws AssertionError instead of returning
     * false as areContentsTheSame does.
     */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        DiffSnapshot snapshot = (DiffSnapshot) this.delegate;
        Object oldItem = ((List) snapshot.oldList).get(oldPosition);
        Object newItem = ((List) snapshot.newList).get(newPosition);
        if (oldItem == null || newItem == null) {
            if (oldItem != null || newItem != null) {
                throw new AssertionError();
            }
            return true;
        }
        ListDiffer differ = (ListDiffer) snapshot.differ;
        return ((AndroidUtils) differ.config.itemCallback).areItemsTheSame(oldItem, newItem);
    }

    /**
     * Both items must be non-null; otherwise AssertionError is thrown.
     */
    public void computeChangePayload(int oldPosition, int newPosition) {
        DiffSnapshot snapshot = (DiffSnapshot) this.delegate;
        Object oldItem = ((List) snapshot.oldList).get(oldPosition);
        Object newItem = ((List) snapshot.newList).get(newPosition);
        if (oldItem == null || newItem == null) {
            throw new AssertionError();
        }
        Object itemCallback = ((ListDiffer) snapshot.differ).config.itemCallback;
    }

    /**
     * Builds an enabled entry for the key data, with an id not yet in the keyset and the given
     * prefix type.
     */
    public KeysetEntry createKey(KeyMaterial keyData, KeyPrefixType prefixType) throws GeneralSecurityException {
        int keyId;
        synchronized (this) {
            synchronized (this) {
                // Draws random ids until one is not yet used in the keyset.
                keyId = KeyIdGenerator.randomKeyId();
                while (hasKeyId(keyId)) {
                    keyId = KeyIdGenerator.randomKeyId();
                }
            }
            // An unknown prefix type is rejected after the id is drawn and before anything is
            // built.
            if (prefixType == KeyPrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException("unknown output prefix type");
            }
            // Fields are set in the order key data, id, enabled flag, prefix type; build returns
            // the entry that addKey then appends.
            AbstractEncodable entryBuilder = KeysetEntry.newBuilder();
            entryBuilder.copyOnWrite();
            KeysetEntry.setKeyData((KeysetEntry) entryBuilder.instance, keyData);
            entryBuilder.copyOnWrite();
            KeysetEntry.setKeyId((KeysetEntry) entryBuilder.instance, keyId);
            entryBuilder.copyOnWrite();
            KeysetEntry.markEnabled((KeysetEntry) entryBuilder.instance);
            entryBuilder.copyOnWrite();
            KeysetEntry.setPrefixType((KeysetEntry) entryBuilder.instance, prefixType);
            return (KeysetEntry) entryBuilder.build();
        }
    }

    /**
     * The child is fetched before removal so r(child) and clearAnimation run on the view being
     * detached; when the index yields no child, only removeViewAt(index) runs.
     */
    public void detachChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            recyclerView.r(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    /**
     * Synchronized like addKey, so the built keyset never sees an addKey call part way through.
     */
    public synchronized ResultAction getKeyset() {
        return ResultAction.fromKeyset((KeysetData) ((KeysetBuilder) this.delegate).build());
    }

    /**
     * Linear scan of the current key list: with ids [5, 9], 9 gives true and 7 gives false, and an
     * empty keyset always gives false.
     */
    public boolean hasKeyId(int keyId) {
        synchronized (this) {
            Iterator it = Collections.unmodifiableList(((KeysetData) ((KeysetBuilder) this.delegate).instance).getKeyList()).iterator();
            while (it.hasNext()) {
                if (((KeysetEntry) it.next()).getKeyId() == keyId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Picks a target view and posts ViewTask(target, 0) to it only if it has window focus; a null
     * delegate does nothing.
     */
    public void requestFocusAndPost() {
        View view = (View) this.delegate;
        if (view != null) {
            View target;
            // A view in edit mode, or one that reports itself as a text editor, requests focus and
            // becomes the target; any other view defers to whatever is focused in its root.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                target = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                target = view;
            }
            // With nothing focused, the root's android.R.id.content view is the fallback; if that
            // is missing too, nothing is posted.
            if (target == null) {
                target = view.getRootView().findViewById(android.R.id.content);
            }
            if (target != null && target.hasWindowFocus()) {
                target.post(new ViewTask(target, 0));
            }
        }
    }

    /**
     * Takes this holder's monitor, then the preferences' ReentrantLock, and clears every stored
     * entry while both are held; the finally block releases the lock even if the edit throws.
     */
    public synchronized void clearAll() {
        SignInPreferences preferences = (SignInPreferences) this.delegate;
        ReentrantLock lock = preferences.lock;
        lock.lock();
        try {
            preferences.prefs.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getHeight() {
        return ((BackingImageReader) this.delegate).getHeight();
    }

    @Override
    public void close() {
        ((BackingImageReader) this.delegate).close();
    }

    @Override
    public int getWidth() {
        return ((BackingImageReader) this.delegate).getWidth();
    }

    @Override
    public Surface getSurface() {
        return ((BackingImageReader) this.delegate).getSurface();
    }

    /**
     * Closes the panel that owns the menu's root: a submenu first reports the close for its root
     * and then closes with true, while a root menu passes allMenusAreClosing through.
     */
    @Override
    public void onCloseMenu(MenuGroup menu, boolean allMenusAreClosing) {
        WindowDelegate windowDelegate = (WindowDelegate) this.delegate;
        MenuGroup rootMenu = menu.getRootMenu();
        int index = 0;
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        // A null panels array counts as empty, so no panel is found and nothing happens.
        PanelState[] panels = windowDelegate.panels;
        int length = panels != null ? panels.length : 0;
        PanelState panel;
        while (true) {
            if (index >= length) {
                panel = null;
                break;
            }
            panel = panels[index];
            // Matches by identity against the root menu; the first match wins.
            if (panel != null && panel.menu == menu) {
                break;
            }
            index++;
        }
        if (panel != null) {
            if (isSubMenu) {
                windowDelegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                windowDelegate.closePanel(panel, true);
                return;
            }
            windowDelegate.closePanel(panel, allMenusAreClosing);
        }
    }

    /**
     * Kind 11 has nothing to release; every other kind casts delegate to MarkableStream, so call
     * it only on a kind 17 holder.
     */
    @Override
    public void cleanup() {
        switch (this.kind) {
            case 11:
                break;
            default:
                ((MarkableStream) this.delegate).release();
                break;
        }
    }

    @Override
    public WindowInsets2 onApplyWindowInsets(View view, WindowInsets2 windowInsets2) {
        InsetsImpl insetsImpl = windowInsets2.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
        // Acts only when the insets differ from those stored in h0; equal insets are returned
        // without a new layout.
        if (!Objects.equals(coordinatorLayout.h0, windowInsets2)) {
            coordinatorLayout.h0 = windowInsets2;
            // i0 records whether the top inset is positive, and drawing stays enabled when it is
            // or when a background exists; a 24 px top inset with no background gives i0 true and
            // setWillNotDraw(false).
            boolean hasTopInset = windowInsets2.getTopInset() > 0;
            coordinatorLayout.i0 = hasTopInset;
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!insetsImpl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = TransitionMap.entries;
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                        break;
                    }
                }
            }
            // Layout is requested once per change, after the new insets are stored.
            coordinatorLayout.requestLayout();
        }
        // The insets are returned unchanged in every case.
        return windowInsets2;
    }

    @Override
    public ResourceOwner acquireNextImage() {
        return wrapCalendarItem(((BackingImageReader) this.delegate).acquireNextImage());
    }

    @Override
    public int getImageFormat() {
        return ((BackingImageReader) this.delegate).getImageFormat();
    }

    /**
     * Matches a result to the first launch record taken from F and delivers it to that record's
     * fragment with the record's request code.
     */
    @Override
    public void onActivityResult(Object result) {
        ResultPayload resultPayload = (ResultPayload) result;
        androidx.fragment.app.v fragmentManager = (androidx.fragment.app.v) this.delegate;
        LaunchedFragmentRecord launchedRecord = (LaunchedFragmentRecord) fragmentManager.F.pollFirst();
        // With no pending record the result is logged and dropped.
        if (launchedRecord == null) {
            io.sentry.android.core.m0.j("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = launchedRecord.who;
        int requestCode = launchedRecord.requestCode;
        Fragment fragment = fragmentManager.c.c(who);
        // The record is already taken off at this point, so a result for a fragment that no longer
        // resolves is logged and not retried.
        if (fragment == null) {
            io.sentry.android.core.m0.j("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onActivityResult(requestCode, resultPayload.resultCode, resultPayload.data);
    }

    @Override
    public ProvidedComponent getComponent() {
        return (ProvidedComponent) this.delegate;
    }

    /**
     * Returns a new PartPair of the builder's primary and secondary parts on each call.
     */
    @Override
    public Object provide() {
        MasterKeyBuilder masterKeyBuilder = (MasterKeyBuilder) this.delegate;
        return new PartPair((PrimaryPart) masterKeyBuilder.primary, (SecondaryPart) masterKeyBuilder.secondary);
    }

    @Override
    public void onMenuModeChange(MenuGroup menu) {
        // Forwards to the callback in p0 of the ActionMenuView; nothing happens when it is null.
        MenuSelectionCallback callback = ((ActionMenuView) this.delegate).p0;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((BackingImageReader) this.delegate).clearOnImageAvailableListener();
    }

    @Override
    public boolean onOpenSubMenu(MenuGroup subMenu) {
        WindowDelegate windowDelegate = (WindowDelegate) this.delegate;
        // Only a root menu on a window with an action bar notifies the window callback, and not
        // once the delegate is destroyed; the method returns true in every case.
        if (subMenu == subMenu.getRootMenu() && windowDelegate.hasActionBar) {
            Window.Callback callback = windowDelegate.window.getCallback();
            if (callback != null && !windowDelegate.destroyed) {
                callback.onMenuOpened(108, subMenu);
            }
        }
        return true;
    }

    @Override
    public Object rewindAndGet() {
        // Kind 11 returns the delegate as is; any other kind resets the marked stream from the
        // kind 17 constructor and returns that same stream, positioned at its start.
        int currentKind = this.kind;
        Object current = this.delegate;
        switch (currentKind) {
            case 11:
                break;
            default:
                MarkableStream stream = (MarkableStream) current;
                current = stream;
                stream.reset();
                break;
        }
        return current;
    }

    @Override
    public MutableOptions getMutableOptions() {
        // Valid only for kind 16; the caller gets the live options object, so changes to it reach
        // later buildUseCaseOptions calls.
        return (MutableOptions) this.delegate;
    }

    @Override
    public boolean onMenuItemSelected(MenuGroup menu, MenuItem item) {
        // A0's a(item) gets the first chance; if it declines, C0, itself a holder around a
        // ToolbarCallbackWrapper, forwards to the window callback with 0 as the feature id. False
        // comes back when there is no click listener or neither handles the item.
        MenuItemClickListener clickListener = ((ActionMenuView) this.delegate).u0;
        if (clickListener != null) {
            Toolbar toolbar = (Toolbar) ((ToolbarClickAdapter) clickListener).toolbar;
            boolean handled;
            if (toolbar.A0.a(item)) {
                handled = true;
            } else {
                MenuItemClickHandler clickHandler = toolbar.C0;
                handled = clickHandler != null ? ((ToolbarCallbackWrapper) ((ComponentHolder) clickHandler).delegate).windowCallback.onMenuItemSelected(0, item) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 0: loads the sign-in preferences and, when a default account id is stored, tries to
     * parse the options JSON saved under the key built from that id.
     */
    public ComponentHolder(Context context) {
        this.kind = 0;
        this.delegate = SignInPreferences.getInstance(context);
        SignInPreferences sharedPreferencesManager = (SignInPreferences) this.delegate;
        sharedPreferencesManager.initialize();
        String accountId = sharedPreferencesManager.getString("defaultGoogleSignInAccount");
        // A null or empty account id skips the lookup.
        if (!TextUtils.isEmpty(accountId)) {
            String optionsJson = sharedPreferencesManager.getString(SignInPreferences.buildKey("googleSignInOptions", accountId));
            if (optionsJson != null) {
                // A malformed JSON string raises JSONException, which is ignored so construction
                // still completes.
                try {
                    GoogleSignInOptions.g(optionsJson);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Kind 16 over caller-supplied options; defaults are written into that same object, so the
     * caller sees the capture type, target class and name afterwards.
     */
    public ComponentHolder(MutableOptions options) {
        this.kind = 16;
        this.delegate = options;
        applyImageCaptureDefaults();
    }

    // Checks the configured target class and fills in the image capture target defaults.
    private void applyImageCaptureDefaults() {
        MutableOptions options = (MutableOptions) this.delegate;
        OptionKey targetClassKey = TargetOptions.TARGET_CLASS;
        Object targetName = null;
        Object targetClass = null;
        try {
            // An IllegalArgumentException from retrieve is treated as no target class being set.
            targetClass = options.retrieve(targetClassKey);
        } catch (IllegalArgumentException e) {
        }
        Class cls = (Class) targetClass;
        // A preset target class must be ImageCapturer itself; no class or ImageCapturer passes,
        // and any other class goes to throwWithMessage.
        if (cls != null && !cls.equals(ImageCapturer.class)) {
            ResourceReleaser.throwWithMessage("Invalid target class configuration for ", this, ": ", cls);
            throw null;
        }
        ((MutableOptions) this.delegate).insert(UseCaseOptions.CAPTURE_TYPE, CaptureType.IMAGE_CAPTURE);
        MutableOptions mutableOptions = (MutableOptions) this.delegate;
        // The capture type and target class are written on every call, before the name is read.
        mutableOptions.insert(TargetOptions.TARGET_CLASS, ImageCapturer.class);
        OptionKey targetNameKey = TargetOptions.TARGET_NAME;
        try {
            targetName = mutableOptions.retrieve(targetNameKey);
        } catch (IllegalArgumentException e) {
        }
        // A name is generated only when none is set: ImageCapturer's canonical name, a dash and a
        // random UUID, such as com.alvatia.public_classes.ImageCapturer-<uuid>, so two holders get
        // different names.
        if (targetName == null) {
            String name = ImageCapturer.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptions) this.delegate).insert(TargetOptions.TARGET_NAME, name);
        }
    }

    /**
     * Six untyped slots whose meaning depends on the constructor: for the metrics processor queue
     * holds pending items, for the URI builder sink and queue are the first two path segments, and
     * for the tint tables sink, flushState and permits are id arrays.
     */
    public Object holder;
    public Object sink;
    public Object queue;
    public Object executor;
    public Object flushState;
    public Object permits;


    public ComponentHolder(String name, Set images, String eventCode) {
        // A null image set becomes an empty set; sink keeps an unmodifiable view of the caller's
        // set, so later changes show through, while queue gets an unmodifiable copy fixed now,
        // e.g. {a, b} fills both with a and b.
        Set uniqueImages = (images == null) ? Collections.emptySet() : Collections.unmodifiableSet(images);

        this.sink = uniqueImages;

        Map<String, Set<String>> extras = Collections.EMPTY_MAP;

        this.holder = name;
        this.executor = eventCode;
        // holder keeps the name, executor the event code, and flushState ClientDefaults.DEFAULT.
        this.flushState = ClientDefaults.DEFAULT;

        HashSet imagesForFlutter = new HashSet<>(uniqueImages);
        Iterator iterator = extras.values().iterator();
        // The extras map is always empty here; any entry is an error.
        if (iterator.hasNext()) {
            throw StringUtils.iteratorError(iterator);
        }

        this.queue = Collections.unmodifiableSet(imagesForFlutter);
    }

    public ComponentHolder(SentryAndroidOptions options, EventClient transport) {
        // Metrics processor state: flushState starts false, meaning no flush is scheduled; queue
        // gathers items for flushBatch; permits is read by b and flushBatch through its S field;
        // executor is the i5 used by a and scheduleFlush.
        this.flushState = new AtomicBoolean(false);
        this.permits = new io.sentry.v6(8);

        this.holder = options;
        this.sink = transport;
        this.queue = new ConcurrentLinkedQueue();
        this.executor = new io.sentry.i5(options);
    }

    /**
     * Stores the key parameters as given, plus the name's ASCII bytes in sink; newKey checks the
     * prefix and id rule before calling it.
     */
    public ComponentHolder(String colName, ByteSequence ident, MaterialType data, PrefixType group, Integer schemaId) {
        this.holder = colName;
        this.sink = AsciiBytes.toBytes(colName);
        this.queue = ident;
        this.executor = data;
        this.flushState = group;
        this.permits = schemaId;
    }

    /** The storage-URI builder; ComponentHolder(Context) builds the sign-in store. */
    public static ComponentHolder uriBuilder(Context context) {
        // Starts from kind 0 and a null delegate, then sets the default URI parts: sink "files"
        // and queue "common" as the first two segments, the default account, an empty relative
        // path and a ReadonlyListBuilder(4) for the fragment.
        ComponentHolder builder = new ComponentHolder(0, null);
        builder.sink = "files";
        builder.queue = "common";
        builder.executor = StorageUris.DEFAULT_ACCOUNT;
        builder.flushState = "";
        ReadonlyList operations = ReadonlyListImpl.EMPTY;
        builder.permits = new ReadonlyListBuilder(4);
        // The null check runs before getPackageName, whose result becomes the URI authority in
        // buildUri.
        HashCombiner.checkArgument(context != null, "Context cannot be null");
        builder.holder = context.getPackageName();
        return builder;
    }

    public ComponentHolder(ConstraintLayout constraintLayout, MaterialButton dateText, ConstraintLayout monthDateLayout, ImageView calc, TextView deadlineData, TextView calculationDetails, TextView leftDays) {
        // View slots: holder is the date button, sink the month date layout, queue the image, and
        // executor, flushState and permits the three text views in parameter order.
        this.holder = dateText;
        this.sink = monthDateLayout;
        this.queue = calc;
        this.executor = deadlineData;
        this.flushState = calculationDetails;
        this.permits = leftDays;

    }

    public ComponentHolder(Handler handler, LocationSource locationSource, LocationHolder locationHolder, MultiTypeWrapper permissionManager, MultiTypeWrapper locationMonitor, AttributionTag locationAttributionTag) {
        // Location slots: holder is the attribution tag, sink the source, queue the handler,
        // executor the location holder, and flushState and permits the two wrappers in parameter
        // order.
        this.holder = locationAttributionTag;
        this.sink = locationSource;
        this.queue = handler;
        this.executor = locationHolder;
        this.flushState = permissionManager;
        this.permits = locationMonitor;
    }

    /**
     * Tint tables for getTintList, which searches sink, then flushState, then permits; each
     * instance builds its own arrays.
     */
    public ComponentHolder() {
        final int[] collapsibleActionProviderHeri = new int[]{
                R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha
        };
        final int[] themeIds = new int[]{
                R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        };
        final int[] collapsibleActionProviderTint = new int[]{
                R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha,
                R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl,
                R.drawable.abc_text_select_handle_right_mtrl
        };
        final int[] backgroundColorSaverStateControlList = new int[]{
                R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult
        };
        final int[] mask = new int[]{
                R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material
        };
        final int[] layoutDirectionCards = new int[]{
                R.drawable.abc_btn_check_material,
                R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim,
                R.drawable.abc_btn_radio_material_anim
        };
        this.holder = collapsibleActionProviderHeri;
        this.sink = themeIds;
        this.queue = collapsibleActionProviderTint;
        this.executor = backgroundColorSaverStateControlList;
        this.flushState = mask;
        this.permits = layoutDirectionCards;
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false, and contains({3, 7},
     * 7) gives true.
     */
    public static boolean contains(int[] array, int value) {
        boolean found = false;
        for (int id : array) {
            if (id == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Checks the prefix and id rule before building; if ErrorLog.fail returns, the caller gets
     * null in place of a holder.
     */
    public static ComponentHolder newKey(
            String name,
            ByteSequence ident,
            MaterialType data,
            PrefixType outputPrefixType,
            Integer idRequirement) {
        // RAW with id 42, or any other prefix type with null, is refused; RAW with null and a
        // non-RAW type with 42 both pass.
        if (outputPrefixType == PrefixType.RAW) {
            if (idRequirement != null) {
                ErrorLog.fail("Keys with output prefix type raw should not have an id requirement.");
                return null;
            }
        } else {
            if (idRequirement == null) {
                ErrorLog.fail(
                        "Keys with output prefix type different from raw should have an id requirement.");
                return null;
            }
        }
        return new ComponentHolder(name, ident, data, outputPrefixType, idRequirement);
    }



    public static ColorStateList createColorStateListWithEnabledStateProvider(Context context,
                                                                                       int accentColor) {
        // Entries are matched in order, so disabled wins over pressed and focused, and the empty
        // state at the end matches everything else with the plain accent.
        final int[][] states = new int[4][];
        final int[] colors = new int[4];
        // The highlight is composited with the accent for both pressed and focused, so those two
        // states always share one color.
        final int colorControlHighlight = ThemeColors.getThemeColor(context, R.attr.colorControlHighlight);

        final int disabledColor = ThemeColors.getDisabledThemeColor(context, R.attr.colorButtonNormal);

        // Disabled state
        states[0] = ThemeColors.DISABLED_STATE;
        colors[0] = disabledColor;

        states[1] = ThemeColors.PRESSED_STATE;
        colors[1] = ColorMixer.composite(colorControlHighlight, accentColor);

        states[2] = ThemeColors.FOCUSED_STATE;
        colors[2] = ColorMixer.composite(colorControlHighlight, accentColor);

        // Default enabled state
        states[3] = ThemeColors.EMPTY_STATE;
        colors[3] = accentColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Creates a layered star Drawable for a RatingBar, sized by the dimension {@code styleResId}.
     */
    public static LayerDrawable createRatingDrawable(DrawableManager drawableManager, final Context context,
                                                       final int styleResId) {
        // Calculate the size of the drawable to be used
        final int size = context.getResources().getDimensionPixelSize(styleResId);

        // Both star drawables are resolved once, then each is either reused or redrawn at the
        // target size.
        final Drawable star48FilledDrawable = drawableManager.getDrawable( context, R.drawable.abc_star_black_48dp);
        final Drawable star48HalfFilledDrawable = drawableManager.getDrawable(context,
                R.drawable.abc_star_half_black_48dp);
        final BitmapDrawable starFilled;
        final BitmapDrawable starSecondary;

        // A BitmapDrawable already exactly size by size is reused and the secondary layer shares
        // its bitmap; anything else is drawn into a new ARGB_8888 bitmap, e.g. 16 by 16 for a 16
        // px dimension.
        if ((star48FilledDrawable instanceof BitmapDrawable)
                && (star48FilledDrawable.getIntrinsicWidth() == size)
                && (star48FilledDrawable.getIntrinsicHeight() == size)) {
            starFilled = (BitmapDrawable) star48FilledDrawable;
            starSecondary = new BitmapDrawable(starFilled.getBitmap());
        } else {
            final Bitmap starFilledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Canvas starFilledCanvas = new Canvas(starFilledBitmap);
            star48FilledDrawable.setBounds(0, 0, size, size);
            star48FilledDrawable.draw(starFilledCanvas);
            starFilled = new BitmapDrawable(starFilledBitmap);
            starSecondary = new BitmapDrawable(starFilledBitmap);
        }

        // Only the secondary layer repeats along X, so the layer used for progress repeats the
        // star sideways instead of stretching one star.
        starSecondary.setTileModeX(Shader.TileMode.REPEAT);

        final BitmapDrawable starHalfFilled;

        // The half star follows the same reuse-or-redraw rule but needs no second copy.
        if ((star48HalfFilledDrawable instanceof BitmapDrawable)
                && (star48HalfFilledDrawable.getIntrinsicWidth() == size)
                && (star48HalfFilledDrawable.getIntrinsicHeight() == size)) {
            starHalfFilled = (BitmapDrawable) star48HalfFilledDrawable;
        } else {
            final Bitmap starHalfFilledBitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            final Canvas starHalfFilledCanvas = new Canvas(starHalfFilledBitmap);
            star48HalfFilledDrawable.setBounds(0, 0, size, size);
            star48HalfFilledDrawable.draw(starHalfFilledCanvas);
            starHalfFilled = new BitmapDrawable(starHalfFilledBitmap);
        }

        final LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                starFilled,
                starHalfFilled,
                starSecondary});
        // Layer order fixes the roles: the filled star is the background, the half star the
        // secondary progress, and the repeating copy the progress.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    public static void applyTint(Drawable drawable, int tint, PorterDuff.Mode tintMode) {
        // mutate() comes first so the filter changes only this drawable, not others sharing its
        // state; a null mode falls back to TintFilters.DEFAULT_MODE.
        drawable.mutate().setColorFilter(
                TintFilters.getFilter(tint, tintMode == null ? TintFilters.DEFAULT_MODE : tintMode));
    }



    @Override
    public void a(boolean isRestarting) {
        // When not restarting, calls a on the executor with the shutdown timeout, then calls
        // flushBatch until the queue is empty, so 2500 items leave as 1000, 1000 and 500; when
        // restarting, forces a flush and submits h1(11, this).
        io.sentry.i5 proxy = (io.sentry.i5) executor;

        if (!isRestarting) {
            proxy.a(((SentryAndroidOptions) holder).getShutdownTimeoutMillis());

            while (!((ConcurrentLinkedQueue) queue).isEmpty()) {
                flushBatch();
            }

            return;
        }

        scheduleFlush(true);
        proxy.submit(new io.sentry.android.core.h1(11, this));
    }


    @Override
    public void b( final long timeoutMillis) {
        // Forces a flush, then waits up to timeoutMillis, converted to nanoseconds, for one shared
        // acquire on permits' S; flushBatch releases one share per sent item.
        scheduleFlush(true);
        try {
            io.sentry.v6 latch = (io.sentry.v6) permits;
            ((io.sentry.transport.q) latch.S).tryAcquireSharedNanos(1, TimeUnit.MILLISECONDS.toNanos(timeoutMillis));
        } catch (InterruptedException e) {
            ((SentryAndroidOptions) holder).getLogger().d(io.sentry.p5.ERROR, "Failed to flush metrics events", e);
            // The interrupt is logged and the thread's interrupt flag set again, so callers higher
            // up can still see it.
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Sends one envelope of at most 1000 queued items: 1500 queued leaves 500 for the next call,
     * and an empty queue sends nothing.
     */
    public void flushBatch() {
        final ConcurrentLinkedQueue buffer = (ConcurrentLinkedQueue) queue;
        final ArrayList events = new ArrayList<>(1000);
        io.sentry.v5 item;
        // The loop polls at least once; a null poll adds nothing, and the loop stops at an empty
        // queue or at 1000 items.
        do {
            item = (io.sentry.v5) buffer.poll();
            if (item != null) {
                events.add(item);
            }
        } while (!buffer.isEmpty() && events.size() < 1000);
        if (!events.isEmpty()) {
            EventClient transport = (EventClient) sink;

            final io.sentry.w5 envelope = new io.sentry.w5(events);
            try {
                // Keeps the IOException handler valid for the compiler.
                if (false) {
                    throw (IOException) null;
                }
                // An IOException from the send is logged as a warning and the batch is not put
                // back.
                transport.sendEnvelope(transport.buildEnvelope(envelope), null);
            } catch (IOException e) {
                ((SentryAndroidOptions) transport.options).getLogger()
                        .b(io.sentry.p5.WARNING, e, "Capturing metrics failed.");
            }
            // One releaseShared(1) per batched item runs whether or not the send succeeded,
            // matching the waits in b.
            for (int i = 0; i < events.size(); i++) {
                AbstractQueuedSynchronizer synchronizer = (io.sentry.transport.q) ((io.sentry.v6) permits).S;
                int syncState = io.sentry.transport.q.R;
                synchronizer.releaseShared(1);
            }
        }
    }

    /**
     * Valid only on a holder from the no-argument constructor; single ids are checked first, then
     * the tables, and the first match wins with null for no match, e.g.
     * abc_ic_menu_copy_mtrl_am_alpha is in sink and gets the colorControlNormal list.
     */
    public ColorStateList getTintList(Context context, int resId) {
        final ColorStateList tintList;
        if (resId == R.drawable.abc_edit_text_material) {

            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {

            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            tintList = getSwitchThumbTintList(context);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            tintList = createColorStateListWithEnabledStateProvider(context,
                    ThemeColors.getThemeColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // A transparent accent gives a transparent default state, while pressed and focused
            // still get the composited highlight.
            tintList = createColorStateListWithEnabledStateProvider(context, Color.TRANSPARENT);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            tintList = createColorStateListWithEnabledStateProvider(context,
                    ThemeColors.getThemeColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_spinner);
        } else if (contains((int[]) sink, resId)) {
            tintList = ThemeColors.getThemeColorStateList(
                    context, R.attr.colorControlNormal);
        } else if (contains((int[]) flushState, resId)) {
            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_default);
        } else if (contains((int[]) permits, resId)) {
            tintList = CoroutineLauncher
                    .getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            tintList = CoroutineLauncher
                    .getColorStateList(context, R.color.abc_tint_seek_thumb);
        } else {
            tintList = null;
        }
        return tintList;
    }

    /**
     * With always true the flag is set and a flush is scheduled with delay 0 even if one is
     * pending; otherwise only a caller that flips the flag from false to true schedules one, 5000
     * ms later, and other calls return at once.
     */
    public void scheduleFlush(boolean always) {
        AtomicBoolean flushState = (AtomicBoolean) this.flushState;
        if (always) {
            flushState.set(true);
        } else {
            if (!flushState.compareAndSet(false, true)) {
                return;
            }
        }

        final int delayMs = always ? 0 : 5000;

        try {
            io.sentry.i5 proxy = (io.sentry.i5) executor;
            proxy.b(new io.sentry.q2(9, this), delayMs);
        } catch (RejectedExecutionException e) {
            // A rejected task clears the flag so a later call can schedule again, and the
            // rejection is logged as a warning.
            flushState.set(false);
            ((SentryAndroidOptions) holder).getLogger().d(io.sentry.p5.WARNING, "Metrics batch processor flush task rejected", e);
        }
    }

    /**
     * Builds three entries in the order disabled, checked, default; the index runs states[0], then
     * ++i gives 1 for checked, and i++ after it puts the default at 2.
     */
    private static ColorStateList getSwitchThumbTintList(Context context) {
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        int i = 0;
        ColorStateList thumbColor = ThemeColors.getThemeColorStateList(context,
                R.attr.colorSwitchThumbNormal);
        if (thumbColor != null && thumbColor.isStateful()) {
            // If colorSwitchThumbNormal is a stateful ColorStateList, take the disabled
            // and default thumb colors from it.
            states[i] = ThemeColors.DISABLED_STATE;
            colors[i] = thumbColor.getColorForState(states[i], 0);
            states[++i] = ThemeColors.CHECKED_STATE;
            // The checked color is colorControlActivated in both branches.
            colors[i++] = ThemeColors.getThemeColor(context, R.attr.colorControlActivated);
            states[i] = ThemeColors.EMPTY_STATE;
            colors[i] = thumbColor.getDefaultColor();
        } else {
            // Otherwise derive the disabled color from the theme attribute.
            states[i] = ThemeColors.DISABLED_STATE;
            colors[i] = ThemeColors.getDisabledThemeColor(context, R.attr.colorSwitchThumbNormal);
            states[++i] = ThemeColors.CHECKED_STATE;
            colors[i++] = ThemeColors.getThemeColor(context, R.attr.colorControlActivated);
            states[i] = ThemeColors.EMPTY_STATE;
            colors[i] = ThemeColors.getThemeColor(context, R.attr.colorSwitchThumbNormal);
        }
        return new ColorStateList(states, colors);
    }


    public void setModuleName(String name) {
        // The name must match MODULE_PATTERN and must not be in RESERVED_MODULES; an accepted name
        // goes into queue, the second segment buildUri writes.
        HashCombiner.checkArgument(
                StorageUris.MODULE_PATTERN.matcher(name).matches(),
                "Module must match [a-z]+(_[a-z]+)*: %s",
                name);
        HashCombiner.checkArgument(
                !StorageUris.RESERVED_MODULES.contains(name),
                "Module name is reserved and cannot be used: %s",
                name);
        queue = name;
    }

    /**
     * Sets the relative path of the storage item.
     *
     * @param path The relative path within the module.
     */
    public void setPath(String path) {
        // A single leading slash is dropped.
        if (path.startsWith("/")) {
            // For example "/docs/a.txt" becomes "docs/a.txt", while "//x" keeps one slash as "/x".
            path = path.substring(1);
        }
        Pattern modulePattern = StorageUris.MODULE_PATTERN;

        // Stored without further checks in flushState, which buildUri appends as the last segment.
        flushState = path;
    }


    /**
     * Returns the URI for the storage item.
     */
    public Uri buildUri() {
        // Builds "/" + sink + "/" + queue + "/" + account part + "/" + relative path; with sink
        // "files", queue "common", the shared account and path "a/b" this gives
        // /files/common/shared/a/b.
        String module = (String) sink;
        String path = (String) queue;
        Account sharedAccount = AccountUtil.SHARED_ACCOUNT;
        Account account = (Account) executor;

        // Account parts must not contain characters that separate URI parts.
        HashCombiner.checkArgument(account.type.indexOf(':') == -1, "Account type contains ':'.");
        HashCombiner.checkArgument(account.type.indexOf('/') == -1, "Account type contains '/'.");
        HashCombiner.checkArgument(account.name.indexOf('/') == -1, "Account name contains '/'.");

        // The shared account is written as "shared" and any other as type:name, so type t and name
        // n give t:n; the name may hold ':' because the type, which cannot, ends at the first ':'.
        String accountPart =
                AccountUtil.SHARED_ACCOUNT.equals(account)
                        ? "shared"
                        : StringUtils.appendAndBuild(
                        new StringBuilder(
                                String.valueOf(account.type).length() + 1 + String.valueOf(account.name).length()),
                        account.type,
                        ":",
                        account.name);


        String relativePath = (String) flushState;
        // The capacity equals the exact result length: the four part lengths plus 4 for the
        // slashes.
        StringBuilder builder =
                new StringBuilder(
                        module.length()
                                + 2
                                + path.length()
                                + 1
                                + accountPart.length()
                                + 1
                                + String.valueOf(relativePath).length());
        StringUtils.appendAll(builder, "/", module, "/", path);
        String itemPath = BuilderStrings.appendAndBuild(builder, "/", accountPart, "/", relativePath);

        // The scheme is android, the authority is the package name kept in holder, and the
        // fragment encodes the list built from permits.
        return new Uri.Builder()
                .scheme("android")
                .authority((String) holder)
                .path(itemPath)
                .encodedFragment(FragmentEncoder.encode(((ReadonlyListBuilder) permits).build()))
                .build();
    }
}
