/*
 * Base for analytic events: subclasses give the event name and request id, while the constructor
 * stamps creation time, client id, session id and a fixed SDK version code and name.
 */
package com.alvatia.public_classes.common;

import com.alvatia.public_classes.SdkInstance;

public abstract class AnalyticEvent {
    private final String clientId;
    private final long createdAtInMillis;
    private final String sessionId;
    private final int sdkVersionCode;
    private final String sdkVersionName;

    public abstract String getEventName();

    public abstract String getRequestId();

    public AnalyticEvent() {
        this.createdAtInMillis = System.currentTimeMillis();
        SdkInstance intelligenceSdk = SdkInstance.instance;
        Options options;
        String clientId2;
        // Falls back to "unknown" when SdkInstance.instance, its options or the client id is null;
        // an empty client id is kept as is.
        String clientId = (intelligenceSdk == null || (options = intelligenceSdk.getOptions()) == null || (clientId2 = options.getClientId()) == null) ? "unknown" : clientId2;
        this.clientId = clientId;
        SdkInstance intelligenceSdk2 = SdkInstance.instance;
        String sessionId;
        this.sessionId = (intelligenceSdk2 == null || (sessionId = intelligenceSdk2.getSessionId()) == null) ? "unknown" : sessionId;
        this.sdkVersionCode = 66;
        this.sdkVersionName = "5.2.0";
    }
}
