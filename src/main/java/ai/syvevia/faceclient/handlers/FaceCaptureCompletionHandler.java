package ai.syvevia.faceclient.handlers;

import ai.syvevia.faceclient.exception.DTException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Face Capture Completion Handler
 */
public interface FaceCaptureCompletionHandler extends Serializable {
    /**
     *
     * @param exception DTException
     * @param response JSONObject
     */
    void onResult(DTException exception, JSONObject response);
}
