/*
 * A record of one prefetch call whose fields are set once by the constructor. headers keeps the
 * caller's map exactly as it was passed in.
 */
package com.alvatia.public_classes;

import java.util.Map;

/**
 * A camera-config prefetch call of the face capture client: where it went, with which headers,
 * under which tag, and how many retries are left.
 */
public final class PrefetchRequest {
    public final String url;
    public final Map<String, String> headers;
    public final String tag;
    public final int retries;

    public PrefetchRequest(String url, Map<String, String> headers, String tag, int retries) {
        this.url = url;
        this.headers = headers;
        this.tag = tag;
        this.retries = retries;
    }
}
