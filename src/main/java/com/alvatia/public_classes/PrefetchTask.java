/*
 * run copies the response's camera configs into CONFIGS, a map that every task shares, converting
 * each one with LivenessConfig.from. A response with no result stores nothing, and a key seen
 * again replaces the earlier entry.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.config.LivenessConfig;
import ai.syvevia.faceclient.model.CameraConfigResponseModel;
import ai.syvevia.faceclient.model.PrefetchConfigResponseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the camera configs of a prefetch answer, each under "tag/key", for a later capture.
 */
public final class PrefetchTask implements Runnable {
    public static final Map<String, LivenessConfig> CONFIGS = new ConcurrentHashMap<>();

    public final String url;
    public final Map headers;
    public final PrefetchConfigResponseModel response;
    public final String tag;
    public final int retries;

    public PrefetchTask(String url, Map headers, PrefetchConfigResponseModel response, String tag, int retries) {
        this.url = url;
        this.headers = headers;
        this.response = response;
        this.tag = tag;
        this.retries = retries;
    }

    @Override
    public void run() {
        Map<String, CameraConfigResponseModel> result = this.response.getResult();
        if (result == null) {
            return;
        }
        for (Map.Entry<String, CameraConfigResponseModel> entry : result.entrySet()) {
            // The tag and the entry key are joined with a slash: tag "main" and key "front" give
            // "main/front", and a null tag gives "null/front".
            CONFIGS.put(this.tag + "/" + entry.getKey(), LivenessConfig.from(entry.getValue()));
        }
    }
}
