/*
 * Watches one path for FileObserver mask 128 (MOVED_TO) and passes each event's path to every
 * registered Function1 listener.
 */
package com.alvatia.public_classes;

import android.os.FileObserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class FileEventObserver
        extends FileObserver {
    public static final java.lang.Object LOCK = new java.lang.Object();

    public final CopyOnWriteArrayList listeners;

    public static final LinkedHashMap observers =
            new LinkedHashMap<>();

    public FileEventObserver(String str) {
        super(str, 128);
        this.listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public final void onEvent(int i, String str) {
        // Iterating a CopyOnWriteArrayList works on a snapshot, so listeners added or removed
        // during dispatch do not disturb this pass.
        Iterator iter = this.listeners.iterator();
        while (iter.hasNext()) {
            ((Function1) iter.next()).invoke(str);
        }
    }

}
