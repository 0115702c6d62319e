/*
 * Holds one private constant, the event name string "sdk_error".
 */
package com.alvatia.intelligence.analytics.event;

public final class SdkErrorKt {
    private static final String EVENT_SDK_ERROR = "sdk_error";
}
