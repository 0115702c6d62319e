/*
 * Decoder contract: handles reports whether a source object can be decoded under the given
 * options, and decode turns that object into a Resource using two int arguments; both may throw
 * IOException.
 */
package com.alvatia.public_classes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import java.io.IOException;

public interface ResourceDecoder {
    Resource decode(Object obj, int i, int i2, Options requestInfo) throws IOException;

    boolean handles(Object obj, Options requestInfo) throws IOException;
}
