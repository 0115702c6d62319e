package ai.syvevia.faceclient.handlers;

import java.util.Map;

/**
 * Log Listener
 */
public interface LogListener {
    /**
     *
     * @param tag Log Tag
     * @param message Log Message
     * @param jsonObject Log JSON Data
     */
    void onLog(String tag, String message, Map<String, Object> jsonObject);
}
