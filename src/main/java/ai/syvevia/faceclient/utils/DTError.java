/*
 * Gives the host one enum for both progress and errors: CAMERA_STARTED arrives through the status
 * callback, and the other constants arrive in error responses.
 */
package ai.syvevia.faceclient.utils;

import ai.syvevia.faceclient.exception.DTException;

/**
 * Status and error codes reported to the host app by SyveViaFL.
 */
public enum DTError {
    CAMERA_STARTED,
    CAMERA_NOT_PERMITTED,
    SETTINGS_NOT_PERMITTED,
    INVALID_CREDENTIALS,
    POOR_NETWORK_CONNECTION,
    SERVER_ERROR,
    USER_CANCELLED,
    SOMETHING_WENT_WRONG;

    public static DTError from(DTException exception) {
        // Codes without a constant of their own, such as CAMERA_NOT_FOUND, CAMERA_LAUNCH_FAILED
        // and CAPTURE_FAILED, become SOMETHING_WENT_WRONG.
        switch (exception.getSdkErrorCode()) {
            case CAMERA_NOT_PERMITTED:
                return CAMERA_NOT_PERMITTED;
            case INVALID_CREDENTIALS:
                return INVALID_CREDENTIALS;
            case POOR_NETWORK_CONNECTION:
                return POOR_NETWORK_CONNECTION;
            case SERVER_ERROR:
                return SERVER_ERROR;
            case USER_CANCELLED:
                return USER_CANCELLED;
            default:
                return SOMETHING_WENT_WRONG;
        }
    }
}
