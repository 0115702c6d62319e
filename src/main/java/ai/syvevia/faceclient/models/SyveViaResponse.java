/*
 * Wraps the outcome of one getFaceImage call. Exactly one of the success and error parts is set,
 * chosen by which constructor is used, and isError tells which one. The success part holds the
 * captured image as Base64 and the JSON built by DTFaceActivity; the error part holds a DTError
 * and a message.
 */
package ai.syvevia.faceclient.models;

import ai.syvevia.faceclient.utils.DTError;

import org.json.JSONObject;

/**
 * Result of SyveViaFL.getFaceImage: either a success (the image as Base64 and the liveness result)
 * or an error.
 */
public class SyveViaResponse {
    public static class SuccessResponse {
        private final String imageData;
        private final JSONObject livenessResult;

        public SuccessResponse(String imageData, JSONObject livenessResult) {
            this.imageData = imageData;
            this.livenessResult = livenessResult;
        }

        public String getImageData() {
            return imageData;
        }

        public JSONObject getLivenessResult() {
            return livenessResult;
        }

        @Override
        public String toString() {
            // Prints only the image length, for example "4096 chars", so logging a response does
            // not dump the whole Base64 image.
            return "SuccessResponse{imageData=" + (imageData == null ? 0 : imageData.length()) + " chars, livenessResult=" + livenessResult + "}";
        }
    }

    /**
     * Also used for status updates such as CAMERA_STARTED, so an ErrorResponse does not always
     * mean a failure.
     */
    public static class ErrorResponse {
        private final DTError errorCode;
        private final String errorMessage;

        public ErrorResponse(DTError errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public DTError getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public String toString() {
            return "ErrorResponse{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
        }
    }

    private final SuccessResponse successResponse;
    private final ErrorResponse errorResponse;

    public SyveViaResponse(SuccessResponse successResponse) {
        this.successResponse = successResponse;
        this.errorResponse = null;
    }

    public SyveViaResponse(ErrorResponse errorResponse) {
        this.successResponse = null;
        this.errorResponse = errorResponse;
    }

    /**
     * Decided by the error part alone, so a success built with a null SuccessResponse still
     * reports false.
     */
    public boolean isError() {
        return errorResponse != null;
    }

    public SuccessResponse getSuccessResponse() {
        return successResponse;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
