package com.alvatia.public_classes;

import java.io.IOException;

public interface ResourceDecoder {
    /**
     * Call only for objects that handles accepted.
     */
    DecodedResource decode(Object obj, int i, int i2, RequestInfo requestInfo) throws IOException;

    /**
     * True when this decoder accepts obj for this request.
     */
    boolean handles(Object obj, RequestInfo requestInfo) throws IOException;
}
