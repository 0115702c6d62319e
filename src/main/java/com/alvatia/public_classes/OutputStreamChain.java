/*
 * Holds an output Uri, an encoder, a list of wrappers and a compressor. wrapStream builds a list
 * of streams that starts with the given stream.
 */
package com.alvatia.public_classes;

import android.net.Uri;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class OutputStreamChain {

    public Uri outputUri;
    public StreamEncoder encoder;
    public ArrayList wrappers;
    public qc1 compressor;

    public ArrayList wrapStream(OutputStream os) {
        ArrayList osStack = new ArrayList();
        osStack.add(os);
        ArrayList wrappers = this.wrappers;
        if (!wrappers.isEmpty()) {
            int marker = WrappedOutputStream.marker;
            ArrayList accepted = new ArrayList();
            Iterator wrapperIterator = wrappers.iterator();
            if (wrapperIterator.hasNext()) {
                throw IterationErrors.unexpected(wrapperIterator);
            }
            WrappedOutputStream wrapped;
            if (!accepted.isEmpty()) {
                // A wrapper stream is added only when at least one accepted entry exists.
                wrapped = new WrappedOutputStream(os, accepted);
            } else {
                wrapped = null;
            }
            if (wrapped != null) {
                osStack.add(wrapped);
            }
        }
        Iterator i = compressor.iterator();
        if (!i.hasNext()) {
            // When the compressor yields nothing, the list is reversed, so [os, wrapped] becomes
            // [wrapped, os] and the stream added last comes first.
            Collections.reverse(osStack);
            return osStack;
        }
        if (i.next() == null) {
            OutputStream last = (OutputStream) ListUtils.last(osStack);
            throw null;
        }
        io.sentry.b2.f();
        return null;
    }
}
