/*
 * Pairs one SyveViaSdkErrorCode with a message. The message is the code's default unless the
 * thrower supplies a more specific one, as the network and server paths do. DTError.from maps the
 * code to what the host app sees.
 */
package ai.syvevia.faceclient.exception;

/**
 * Error handed back by the face capture client. Each code has a number and a default message.
 */
public class DTException extends Exception {
    public enum SyveViaSdkErrorCode {
        USER_CANCELLED(1001, "Capture cancelled by the user"),
        CAMERA_NOT_PERMITTED(1002, "Camera permission not granted"),
        INVALID_CREDENTIALS(1003, "Invalid client credentials"),
        CAMERA_NOT_FOUND(1004, "Camera not found"),
        POOR_NETWORK_CONNECTION(1005, "Poor network connection"),
        CAMERA_LAUNCH_FAILED(1006, "Camera launch failed"),
        SERVER_ERROR(1007, "Server error"),
        CAPTURE_FAILED(1009, "Capture failed");

        public final int code;
        public final String message;

        SyveViaSdkErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private final SyveViaSdkErrorCode errorCode;

    public DTException(SyveViaSdkErrorCode errorCode) {
        this(errorCode, errorCode.message);
    }

    public DTException(SyveViaSdkErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SyveViaSdkErrorCode getSdkErrorCode() {
        return errorCode;
    }

    /**
     * Returns the code's own number, for example 1005 for POOR_NETWORK_CONNECTION, not the enum
     * ordinal.
     */
    public int getErrorCode() {
        return errorCode.code;
    }

    /**
     * Same as getMessage, so it includes any detail the thrower appended.
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
