/*
 * Lets one class play many unrelated roles: the int type picks the role, and delegate holds the
 * object that role works on. Each constructor sets both fields together. Each interface method
 * casts delegate back to the class it expects without checking, so calling a method meant for
 * another role throws ClassCastException. The roles shown include wrapping a camera device by API
 * level, creating crypto engines from named providers, storing a future's completer once, applying
 * window insets to an action-mode bar or a bottom sheet, forwarding list range updates, querying
 * video thumbnails and timing hover actions in cascading menus. Static state holds a lazily
 * created shared instance, a type-1 matrix instance, default layout options, a one-column
 * projection and a lock object.
 */
package com.alvatia.public_classes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.multiprocess.RemoteListenableDelegatingWorker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiAdapter implements ThumbnailQuery, RangeUpdateListener, WindowInsetsListener, MenuHoverListener, LoaderFactory, EngineProvider, FutureResolver, ValueObserver, ServiceConnector {
    /**
     * Type-1 instance wrapping a nine-element float array; toString reports this type as
     * "Bradford".
     */
    public static final MultiAdapter bradfordMatrix;
    public static final LayoutOptions defaultOptions;
    public static MultiAdapter instance;
    /**
     * Used by queryVideoThumbnail so the returned cursor holds only the "_data" column.
     */
    public static final String[] dataProjection;
    public static final Object lock;

    // Selects which role this instance plays.
    public final int type;
    /**
     * Runtime class depends on type; it may stay null for types whose constructor sets nothing.
     */
    public Object delegate;

    public MultiAdapter(CameraDevice cameraDevice, Handler handler) {
        this.type = 10;
        // On API 28 and above a null camera device fails at once through requireNonNull; below 28
        // the handler is first wrapped in an executor for the legacy wrapper.
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = new CameraDeviceApi28(Objects.requireNonNull(cameraDevice), null);
        } else {
            this.delegate = new CameraDeviceLegacy(cameraDevice, new CameraHandlerExecutor(handler));
        }
    }

    /**
     * Type 2: a null keyset name goes to Logger2.fail; otherwise an editor is opened on the named
     * preference file, or on the default preferences when no file name is given, and the binding's
     * holder becomes the delegate.
     */
    public MultiAdapter(FragmentAadhaarBinding fragmentAadhaarBinding) {
        int i = 2;
        this.type = i;
        Context context = (Context) fragmentAadhaarBinding.context;
        String str = (String) fragmentAadhaarBinding.keysetName;
        String str2 = (String) fragmentAadhaarBinding.prefFileName;
        if (str != null) {
            Context applicationContext = context.getApplicationContext();
            if (str2 != null) {
                applicationContext.getSharedPreferences(str2, 0).edit();
            } else {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
            }
            this.delegate = (ComponentHolder) fragmentAadhaarBinding.holder;
            return;
        }
        Logger2.fail("keysetName cannot be null");
        throw null;
    }

    public MultiAdapter(AppComponent appComponent2, ComponentConfig config) {
        this.type = 12;
        this.delegate = appComponent2;
    }

    /**
     * Only types 13, 14, 15, 17 and 24 create a delegate here; type 1 and every other value,
     * including the 0 used by getInstance, leave it null.
     */
    public MultiAdapter(int i) {
        this.type = i;
        switch (i) {
            case 1:
            default:
                return;
            case 13:
                this.delegate = new ContextKey(11);
                return;
            case 14:
                this.delegate = new ConcurrentHashMap(16);
                return;
            case 15:
                // Types 15 and 17 take whatever QuirkRegistry.quirks maps the quirk class to.
                this.delegate = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                return;
            case 17:
                this.delegate = (ExtraSupportedSurfaceCombinationsQuirk) QuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                return;
            case 24:
                this.delegate = new TimedCache(500);
                return;
        }
    }

    public MultiAdapter(int i, Object obj) {
        this.type = i;
        this.delegate = obj;
    }

    static {
        LayoutOptions options = new LayoutOptions(0, false, false, 0, 0);
        defaultOptions = options;
        bradfordMatrix = new MultiAdapter(1, new float[]{0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f});
        lock = new Object();
        dataProjection = new String[]{"_data"};
    }

    public MultiAdapter(Context context)
    {
        this.type = 21;
        this.delegate = new ContextHelperSecond(context, '\0');
    }

    /**
     * The first call creates a type-0 instance and every later call returns that same one; locking
     * on the class makes the null check and the creation one step, so two threads calling at once
     * cannot create two instances.
     */
    public static synchronized MultiAdapter getInstance() {
        MultiAdapter multiAdapter;
        synchronized (MultiAdapter.class) {
            try {
                if (instance == null) {
                    instance = new MultiAdapter(0);
                }
                multiAdapter = instance;
            } finally {
            }
        }
        return multiAdapter;
    }

    @Override
    public void acceptValue(Object obj) {
        ((ValueConsumer) this.delegate).accept(obj);
    }

    @Override
    public Object createCipher(String str) {
        // The factory is asked for an engine with each installed provider in the order of
        // providerNames, and the first success is returned. A name that Security.getProvider
        // cannot find is skipped, so with only "AndroidOpenSSL" installed the list has one entry.
        // If the list is empty or every attempt throws, the factory is called with a null
        // provider, and an exception from that last call reaches the caller.
        CryptoEngineFactory engineFactory = (CryptoEngineFactory) this.delegate;
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        // Try the preferred providers first, then fall back to the default one.
        Exception firstError = null;
        for (Provider provider : providers) {
            try {
                return engineFactory.create(str, provider);
            } catch (Exception e) {
                if (firstError == null) {
                    firstError = e;
                }
            }
        }
        return engineFactory.create(str, null);
    }

    @Override
    public Object setFutureResult(ResultCompleter completer) {
        // Type 19 stores the completer on a ChainedFuture; any other type stores it on a
        // CombinedFuture. In both branches checkCondition gets false when a completer is already
        // set. The returned string is a label built from the future or this adapter.
        switch (this.type) {
            case 19:
                ChainedFuture chainedFuture = (ChainedFuture) this.delegate;
                boolean z = true;
                if (chainedFuture.completer != null) {
                    z = false;
                }
                Delayer.checkCondition(z, "The result can only set once!");
                chainedFuture.completer = completer;
                return "FutureChain[" + chainedFuture + "]";
            default:
                CombinedFuture combinedFuture = (CombinedFuture) this.delegate;
                boolean z2 = true;
                if (combinedFuture.completer != null) {
                    z2 = false;
                }
                Delayer.checkCondition(z2, "The result can only set once!");
                combinedFuture.completer = completer;
                return "ListFuture[" + this + "]";
        }
    }

    /**
     * Visibility 8 is View.GONE, applied only when the view has a parent; update(0) on the
     * delegate runs either way.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        Object obj = this.delegate;
        ((ViewStateCallback) obj).update(0);
    }

    @Override
    public void onError(Throwable th) {
        Delayer.logErrorWithCause("ObserverToConsumerAdapter", "Unexpected error in Observable", th);
    }

    @Override
    public void delegateWork(IInterface iInterface, RemoteResultCallback callback) throws RemoteException {
        // The getClass calls on service and p throw NullPointerException at once if either is
        // null.
        RemoteWorkerService service = (RemoteWorkerService) iInterface;
        service.getClass();
        // The worker class name is read from the delegating worker's arguments; when present it is
        // packed with the worker's f field, marshalled to bytes and sent to the remote service
        // with the callback. When it is absent, Logger2.fail is called and nothing is sent.
        String a = ((RemoteListenableDelegatingWorker) this.delegate).b.b.a("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME");
        if (a != null) {
            WorkerParcel parcel = new WorkerParcel(a, ((RemoteListenableDelegatingWorker) this.delegate).f);
            byte[] p = ParcelCodec.marshall(parcel);
            p.getClass();
            service.execute(callback, p);
            return;
        }
        Logger2.fail("Need to specify a class name for the RemoteListenableWorker to delegate to.");
    }

    @Override
    public ResourceLoader createWorker(BufferHolder bufferHolder) {
        // The argument is not used; the result wraps the ContextKey that the type-13 constructor
        // stores.
        return new ContextLoader(1, (ContextKey) this.delegate);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 1:
                return "Bradford";
            default:
                return super.toString();
        }
    }

    /**
     * Only the button is kept; the layout argument is not stored.
     */
    public MultiAdapter(ConstraintLayout constraintLayout, AppCompatButton appCompatButton) {
        this.type = 18;
        this.delegate = appCompatButton;
    }

    public static MultiAdapter createCollectionItem(boolean z, int i, int i2, int i3, int i4) {
        // Type 4: row index i, row span i2, column index i3, column span i4, heading false and
        // selected z.
        return new MultiAdapter(4, AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, z));
    }

    @Override
    public WindowInsets2 onApplyWindowInsets(View view, WindowInsets2 windowInsets2) {
        // Type 6 fits the action-mode context view to the insets; every other type treats delegate
        // as a SheetDialog.
        switch (this.type) {
            case 6:
                // d keeps the original top inset and d2 may be set to 0 below; new insets are
                // built only when the two differ.
                int d = windowInsets2.getInsetTop();
                ActivityWindowDelegate windowDelegate = (ActivityWindowDelegate) this.delegate;
                int d2 = windowInsets2.getInsetTop();
                View view2 = windowDelegate.contextView;
                boolean z2 = false;
                if (view2 != null && (view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) windowDelegate.contextView.getLayoutParams();
                    if (windowDelegate.contextView.isShown()) {
                        // The two rects are allocated on first use and reused on later calls.
                        if (windowDelegate.insetRect == null) {
                            windowDelegate.insetRect = new Rect();
                            windowDelegate.fitRect = new Rect();
                        }
                        Rect rect = windowDelegate.insetRect;
                        Rect rect2 = windowDelegate.fitRect;
                        rect.set(windowInsets2.getInsetLeft(), windowInsets2.getInsetTop(), windowInsets2.getInsetRight(), windowInsets2.getInsetBottom());
                        ViewGroup viewGroup = windowDelegate.subDecor;
                        EdgeInsets h = windowInsets2.impl.getInsets(2);
                        if (Build.VERSION.SDK_INT >= 29) {
                            boolean z3 = ViewFitHelper.initialized;
                            ViewFitApi29.computeFitSystemWindows(rect, rect2, viewGroup);
                        } else {
                            // The initialized flag is set before the lookup, so a lookup that
                            // fails is not tried again and later calls skip the reflective call.
                            if (!ViewFitHelper.initialized) {
                                ViewFitHelper.initialized = true;
                                try {
                                    Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                                    ViewFitHelper.computeFitMethod = declaredMethod;
                                    if (!declaredMethod.isAccessible()) {
                                        ViewFitHelper.computeFitMethod.setAccessible(true);
                                    }
                                } catch (NoSuchMethodException unused) {
                                    Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                                }
                            }
                            Method method = ViewFitHelper.computeFitMethod;
                            if (method != null) {
                                try {
                                    method.invoke(viewGroup, rect, rect2);
                                } catch (Exception e) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                                }
                            }
                        }
                        int i = rect2.left;
                        int i2 = rect2.top;
                        int i3 = rect2.right;
                        int i4 = rect2.bottom;
                        // Each margin is the part of h the fitted rect did not cover, clamped at
                        // zero: h.left 40 with rect2.left 24 gives 16, while rect2.left 50 gives
                        // 0.
                        int max = Math.max(0, h.left - i);
                        int max2 = Math.max(0, h.top - i2);
                        int max3 = Math.max(0, h.right - i3);
                        EdgeInsets c = EdgeInsets.of(max, max2, max3, Math.max(0, h.bottom - i4));
                        int i5 = c.right;
                        int i6 = c.left;
                        // The layout params are set again only when a side margin changed, which
                        // avoids a relayout when nothing moved.
                        if (marginLayoutParams.leftMargin != i6 || marginLayoutParams.rightMargin != i5) {
                            marginLayoutParams.leftMargin = i6;
                            marginLayoutParams.rightMargin = i5;
                            z2 = true;
                        }
                        ActionBarContextView contextView = windowDelegate.contextView;
                        // The view's padding fields get the raw insets minus the new side margins;
                        // the top stays as it is, and then k() applies them.
                        contextView.o0 = rect.left - i6;
                        contextView.p0 = rect.top;
                        contextView.q0 = rect.right - i5;
                        contextView.k();
                        // Outside overlay mode a positive top inset counts as used here, so d2
                        // becomes 0; for a top of 63 the insets are rebuilt below with top 0.
                        if (!windowDelegate.overlayMode && rect.top > 0) {
                            d2 = 0;
                        }
                    }
                    if (z2) {
                        windowDelegate.contextView.setLayoutParams(marginLayoutParams);
                    }
                }
                if (d != d2) {
                    int b = windowInsets2.getInsetLeft();
                    int c2 = windowInsets2.getInsetRight();
                    int a = windowInsets2.getInsetBottom();
                    int i7 = Build.VERSION.SDK_INT;
                    // Left, right and bottom keep their values and only the top is replaced by d2;
                    // the builder class depends on the SDK level.
                    InsetsBuilder builder = i7 >= 36 ? new InsetsBuilderApi36(windowInsets2) : i7 >= 35 ? new InsetsBuilderApi35(windowInsets2) : i7 >= 34 ? new InsetsBuilderApi34(windowInsets2) : i7 >= 31 ? new InsetsBuilderApi31(windowInsets2) : i7 >= 30 ? new InsetsBuilderApi30(windowInsets2) : i7 >= 29 ? new InsetsBuilderApi29(windowInsets2) : new InsetsBuilderLegacy(windowInsets2);
                    builder.setSystemInsets(EdgeInsets.of(b, d2, c2, a));
                    windowInsets2 = builder.build();
                }
                WeakHashMap viewMap = ViewRegistry.viewMap;
                WindowInsets f = windowInsets2.toWindowInsets();
                if (f != null) {
                    // A new wrapper is returned only when the view changed the insets; otherwise
                    // the insets passed on, rebuilt or not, are returned.
                    WindowInsets onApplyWindowInsets = view.onApplyWindowInsets(f);
                    if (!onApplyWindowInsets.equals(f)) {
                        return WindowInsets2.fromWindowInsets(view, onApplyWindowInsets);
                    }
                }
                return windowInsets2;
            default:
                SheetDialog dialog = (SheetDialog) this.delegate;
                SheetInsetsCallback callback = dialog.insetsCallback;
                // The old callback is removed from the behavior's a0 list before being replaced,
                // so only the newest one stays registered; the contains check prevents adding it
                // twice. The insets come back unchanged.
                if (callback != null) {
                    dialog.behavior.a0.remove(callback);
                }
                dialog.insetsCallback = new SheetInsetsCallback(dialog.container, windowInsets2);
                dialog.insetsCallback.setWindow(dialog.getWindow());
                BottomSheetBehavior bottomSheetBehavior = dialog.behavior;
                SheetInsetsCallback newCallback = dialog.insetsCallback;
                ArrayList arrayList = bottomSheetBehavior.a0;
                if (!arrayList.contains(newCallback)) {
                    arrayList.add(newCallback);
                }
                return windowInsets2;
        }
    }

    /**
     * Each range callback passes position and count through unchanged; inserts add a null payload.
     */
    @Override
    public void onRangeChanged(int i, int i2) {
        ((AdapterBridge) this.delegate).adapter.dispatchChanged(i, i2);
    }

    @Override
    public void onRangeInserted(int i, int i2) {
        ((AdapterBridge) this.delegate).adapter.dispatchInserted(i, i2, null);
    }

    @Override
    public void onRangeMoved(int i, int i2) {
        ((AdapterBridge) this.delegate).adapter.dispatchMoved(i, i2);
    }

    @Override
    public void onRangeRemoved(int i, int i2) {
        ((AdapterBridge) this.delegate).adapter.dispatchRemoved(i, i2);
    }

    @Override
    public Cursor queryVideoThumbnail(Uri uri) {
        // The video id is the last path segment of the uri, so a uri ending in "/42" matches
        // video_id 42 with kind 1.
        return ((ContentResolver) this.delegate).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, dataProjection, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
    }

    @Override
    public void cancelScheduled(MenuModel menuModel, MenuItem menuItem) {
        ((CascadingMenu) this.delegate).handler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public void scheduleAction(MenuModel menuModel, MenuEntry menuEntry) {
        CascadingMenu cascadingMenu = (CascadingMenu) this.delegate;
        Handler handler = cascadingMenu.handler;
        // The null token clears every pending callback first, so at most one hover action is
        // waiting after this call.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = cascadingMenu.shownMenus;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // The runnable gets the menu shown after the matching one: for three shown menus a
            // match at index 1 passes index 2 and a match at index 2 passes null. It runs 200 ms
            // later; if menuModel is not shown, nothing is posted.
            if (menuModel == ((CascadingMenuInfo) arrayList.get(i)).menu) {
                int i2 = i + 1;
                CascadingMenuInfo nextInfo = null;
                if (i2 < arrayList.size()) {
                    nextInfo = (CascadingMenuInfo) arrayList.get(i2);
                }
                handler.postAtTime(new HoverRunnable(0, this, nextInfo, menuEntry, menuModel), menuModel, SystemClock.uptimeMillis() + 200);
                return;
            }
        }
    }
}
