/*
 * Serves two roles depending on which constructor ran, and its Object-typed fields hold different
 * kinds of values in each. The no-argument and a00 constructors fill lock, items and tagBundle as
 * a set, a list and a tag map, which addUnique and applyParameters edit and buildConfig copies
 * back into an a00. The wb1 constructor instead wraps an image reader proxy: lock becomes a plain
 * monitor, items holds the proxy's Surface, and each wb1 method forwards to the delegate while
 * holding that monitor. Methods cast fields to the type their role expects, so each must be called
 * on an object from the matching constructor.
 */
package com.alvatia.public_classes;

import android.util.ArrayMap;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ImageReaderWrapper implements wb1 {
    public final Object lock;
    public Object delegate;
    public Object imageCallback;
    public boolean closed;
    public final Object items;
    public Object tagBundle;
    /**
     * Counts images handed out by J and n; cancel closes at once only when this is zero. The proxy
     * constructor starts it at 0, the others at -1 or config.c.
     */
    public int acquiredCount;

    public ImageReaderWrapper() {
        this.lock = new HashSet<>();
        this.delegate = t12.g();
        this.acquiredCount = -1;
        this.items = new ArrayList();
        this.closed = false;
        this.tagBundle = d22.a();
    }

    /**
     * Copies each part of config; tag entries go key by key into a fresh ArrayMap, so this
     * wrapper's d22 does not share config's map object.
     */
    public ImageReaderWrapper(a00 config){
        this.lock = new HashSet<>();
        this.delegate = t12.g();
        this.acquiredCount = -1;
        this.items = new ArrayList();
        this.closed = false;
        this.tagBundle = d22.a();

        ((Set)this.lock).addAll(config.a);
        this.delegate = t12.j(config.b);
        this.acquiredCount = config.c;
        ((ArrayList) this.items).addAll(config.d);
        this.closed = config.e;
        final kc3 tags = config.f;
        final ArrayMap map = new ArrayMap();
        final Set keySet = tags.a.keySet();
        final Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            map.put(key, tags.a.get(key));
        }
        this.tagBundle = new d22(map);
    }

    /**
     * One CloseAction is made here and attached to every image J or n hands out, and the proxy's
     * Surface is kept in items for close to release.
     */
    public ImageReaderWrapper(final wb1 imageReaderProxy) {
        this.lock = new Object();
        this.acquiredCount = 0;
        this.closed = false;
        this.imageCallback = new CloseAction(1, this);
        this.delegate = imageReaderProxy;
        this.items = imageReaderProxy.getSurface();
    }

    /**
     * Each element goes through addUnique, so values already in items or repeated within c are
     * added once; each must be a uw or the cast throws.
     */
    public void addAllUnique(final Collection c) {
        final Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            this.addUnique((uw) iterator.next());
        }
    }

    /**
     * ArrayList.contains compares with equals in a linear scan; insertion order is kept.
     */
    public void addUnique(final uw presenter) {
        if (((ArrayList) this.items).contains(presenter)) {
            return;
        }
        ((ArrayList) this.items).add(presenter);
    }

    /**
     * For each option key, f is tried first and an IllegalArgumentException from it is swallowed
     * so the loop goes on; k then stores options.i(option) and the value either way.
     */
    public void applyParameters(final t60 options) {
        final Iterator<km> iterator = ((Set<km>) options.e()).iterator();
        while (iterator.hasNext()) {
            final km option = iterator.next();
            final z62 bundle = (t12) this.delegate;
            try {
                bundle.f(option);
            }
            catch (IllegalArgumentException ex) {
                // options that are not set yet are ignored
            }
            final Object value = options.f(option);
            ((t12) this.delegate).k(option, options.i(option), value);
        }
    }

    /**
     * The set, list and tag map are copied into new collections, so later edits to this wrapper do
     * not change the returned lists or map.
     */
    public a00 buildConfig() {
        final kc3 tags = (d22) this.tagBundle;
        final ArrayMap map = new ArrayMap();
        for (String key : (Set<String>) tags.a.keySet()) {
            map.put(key, tags.a.get(key));
        }
        return new a00(new ArrayList((HashSet) this.lock), z62.c((t12) this.delegate), this.acquiredCount, new ArrayList((ArrayList) this.items), this.closed, new kc3(map), (ax) this.imageCallback);
    }

    @Override
    public void E(final vb1 imageAvailableListener, final Executor executor) {
        synchronized (this.lock) {
            ((wb1) this.delegate).E(new ErrorContext(11, this, imageAvailableListener), executor);
        }
    }

    /**
     * A non-null image bumps acquiredCount and comes back wrapped in bb1 with the shared
     * CloseAction attached; null returns null and leaves the count alone, so two successful calls
     * from 0 leave it at 2.
     */
    @Override
    public ub1 J() {
        synchronized (this.lock) {
            final ub1 latestImage = ((wb1) this.delegate).J();
            uy0 imageProxy = null;
            if (latestImage != null) {
                ++this.acquiredCount;
                imageProxy = new bb1(latestImage);
                imageProxy.h((CloseAction) this.imageCallback);
            }
            return imageProxy;
        }
    }

    /**
     * Marks the wrapper closed and calls the delegate's u; with acquiredCount at 2, for example,
     * close is not called here and the surface and delegate stay open.
     */
    public void cancel() {
        synchronized (this.lock) {
            this.closed = true;
            ((wb1) this.delegate).u();
            if (this.acquiredCount == 0) {
                this.close();
            }
        }
    }

    /**
     * Releases the Surface captured by the proxy constructor, skipping it when null, then closes
     * the delegate, both under the lock.
     */
    @Override
    public void close() {
        synchronized (this.lock) {
            final Surface surface = (Surface) this.items;
            if (surface != null) {
                surface.release();
            }
            ((wb1) this.delegate).close();
        }
    }

    /**
     * Same counting and wrapping as J, but pulls from the delegate's n.
     */
    @Override
    public ub1 n() {
        synchronized (this.lock) {
            final ub1 nextImage = ((wb1) this.delegate).n();
            uy0 imageProxy = null;
            if (nextImage != null) {
                ++this.acquiredCount;
                imageProxy = new bb1(nextImage);
                imageProxy.h((CloseAction) this.imageCallback);
            }
            return imageProxy;
        }
    }

    @Override
    public void u() {
        synchronized (this.lock) {
            ((wb1) this.delegate).u();
        }
    }

    /**
     * I, c, g, getSurface and o only forward to the delegate under the lock; getSurface asks the
     * delegate rather than returning the Surface in items.
     */
    @Override
    public int I() {
        synchronized (this.lock) {
            return ((wb1) this.delegate).I();
        }
    }

    @Override
    public int c() {
        synchronized (this.lock) {
            return ((wb1) this.delegate).c();
        }
    }

    @Override
    public int g() {
        synchronized (this.lock) {
            return ((wb1) this.delegate).g();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (this.lock) {
            return ((wb1) this.delegate).getSurface();
        }
    }

    @Override
    public int o() {
        synchronized (this.lock) {
            return ((wb1) this.delegate).o();
        }
    }
}
