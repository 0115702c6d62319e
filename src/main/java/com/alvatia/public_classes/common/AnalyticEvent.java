package com.alvatia.public_classes.common;

import com.alvatia.public_classes.IntelligenceSdk;

public abstract class AnalyticEvent {
    private final String clientId;
    private final long createdAtInMillis;
    private final String sessionId;
    private final int sdkVersionCode;
    private final String sdkVersionName;

    public abstract String getEventName$sign3intelligence_release();

    public abstract String getRequestId$sign3intelligence_release();

    /**
     * Captures time and identity once, at construction. Client and session ids become "unknown"
     * when the SDK instance, its options or the value is null; version fields are fixed.
     */
    public AnalyticEvent() {
        this.createdAtInMillis = System.currentTimeMillis();
        IntelligenceSdk intelligenceSdk = IntelligenceSdk.instance;
        Options options;
        String clientId2;
        String clientId = (intelligenceSdk == null || (options = intelligenceSdk.options) == null || (clientId2 = options.getClientId$sign3intelligence_release()) == null) ? "unknown" : clientId2;
        this.clientId = clientId;
        IntelligenceSdk intelligenceSdk2 = IntelligenceSdk.instance;
        String sessionId;
        this.sessionId = (intelligenceSdk2 == null || (sessionId = intelligenceSdk2.sessionId) == null) ? "unknown" : sessionId;
        this.sdkVersionCode = 66;
        this.sdkVersionName = "5.2.0";
    }
}
