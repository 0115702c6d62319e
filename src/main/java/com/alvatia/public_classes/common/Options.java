/*
 * Holds SDK configuration in static fields, so the single INSTANCE and every getter read one
 * shared state. Builder gathers values; build checks the client id and secret, then writes each
 * value into the statics and returns INSTANCE. setBaseUrl and setSSLPinning on Builder skip that
 * step and write at once. The static setters can change the state at any time, and a later build
 * overwrites what an earlier one set.
 */
package com.alvatia.public_classes.common;

import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.Map;

public final class Options {
    /**
     * Source retention only, so it has no runtime effect; it marks ints meant to be ENV_DEV or
     * ENV_PROD, yet setEnvironment accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface Environment {
    }

    private static Map<String, String> additionalAttributes = java.util.Collections.emptyMap();
    private static String BASE_URL = null;
    private static String clientId = "", clientSecret = "";
    public static final int ENV_DEV = 0;
    public static final int ENV_PROD = 1;
    /**
     * Stays ENV_PROD (1) until build or setEnvironment writes it.
     */
    private static int environment = ENV_PROD;
    private static String merchantId;
    private static OtpInputType otpInputType;
    private static PhoneInputType phoneInputType;
    private static String phoneNumber;
    private static boolean SSL_PINNING = false;
    private static String sessionId;
    private static UserEventType userEventType;
    private static String userId;

    /**
     * The only instance, since the constructor is private; build returns it and the Builder's
     * immediate setters write through it.
     */
    public static final Options INSTANCE = new Options();

    private Options() {}

    /**
     * Values stay local until build; unset fields keep their defaults, null for most, ENV_PROD for
     * environment and an empty map for attributes.
     */
    public static final class Builder {
        private Map<String, String> additionalAttributes = java.util.Collections.emptyMap();
        private String clientId, clientSecret, sessionId;
        @Environment
        private int environment = ENV_PROD;
        private OtpInputType otpInputType;
        private PhoneInputType phoneInputType;
        private String merchantId, phoneNumber, userId;
        private UserEventType userEventType;

        /**
         * Returns null after logging when clientId or clientSecret is null or empty, writing
         * nothing further; otherwise copies every field, so a builder with only id and secret
         * resets phone number, user id and the rest to null and environment to ENV_PROD.
         */
        public final Options build() {
            if (clientId == null || clientId.isEmpty()) {
                Log.e("Sign3Intelligence", "clientId is mandatory");
                return null;
            }
            if (clientSecret == null || clientSecret.isEmpty()) {
                Log.e("Sign3Intelligence", "clientSecret is mandatory");
                return null;
            }
            Options.INSTANCE.setClientId(clientId != null ? clientId : "");
            Options.INSTANCE.setClientSecret(clientSecret != null ? clientSecret : "");
            Options.INSTANCE.setEnvironment(environment);
            Options.INSTANCE.setPhoneNumber(phoneNumber);
            Options.INSTANCE.setPhoneInputType(phoneInputType);
            Options.INSTANCE.setOtpInputType(otpInputType);
            Options.INSTANCE.setUserId(userId);
            Options.INSTANCE.setUserEventType(userEventType);
            Options.INSTANCE.setMerchantId(merchantId);
            Options.INSTANCE.setAdditionalAttributes(additionalAttributes);
            Options.INSTANCE.setSessionId(sessionId);
            return Options.INSTANCE;
        }

        /**
         * getClass makes a null map throw NullPointerException here; the map is stored by
         * reference.
         */
        public final Builder setAdditionalAttributes(final Map<String, String> map) {
            map.getClass();
            this.additionalAttributes = map;
            return this;
        }

        /**
         * Written to the shared state at once, so it holds even if build later returns null.
         */
        public final Builder setBaseUrl(final String s) {
            s.getClass();
            Options.INSTANCE.setBASE_URL(s);
            return this;
        }

        public final Builder setClientId(final String clientId) {
            clientId.getClass();
            this.clientId = clientId;
            return this;
        }

        public final Builder setClientSecret(final String clientSecret) {
            clientSecret.getClass();
            this.clientSecret = clientSecret;
            return this;
        }

        public final Builder setEnvironment(@Environment final int environment) {
            this.environment = environment;
            return this;
        }

        public final Builder setMerchantId(final String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public final Builder setOtpInputType(final OtpInputType otpInputType) {
            this.otpInputType = otpInputType;
            return this;
        }

        public final Builder setPhoneInputType(final PhoneInputType phoneInputType) {
            this.phoneInputType = phoneInputType;
            return this;
        }

        public final Builder setPhoneNumber(final String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * Like setBaseUrl, applied immediately rather than at build.
         */
        public final Builder setSSLPinning(final boolean b) {
            Options.INSTANCE.setSSL_PINNING(b);
            return this;
        }

        public final Builder setSessionId(final String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public final Builder setUserEventType(final UserEventType userEventType) {
            this.userEventType = userEventType;
            return this;
        }

        public final Builder setUserId(final String userId) {
            this.userId = userId;
            return this;
        }
    }

    /**
     * Getters are instance methods but read the static fields, so they report the latest value
     * from any builder or setter.
     */
    public final Map<String, String> getAdditionalAttributes() {
        return additionalAttributes;
    }

    public final String getBASE_URL() {
        return BASE_URL;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getClientSecret() {
        return clientSecret;
    }

    public final int getEnvironment() {
        return environment;
    }

    public final String getMerchantId() {
        return merchantId;
    }

    public final OtpInputType getOtpInputType() {
        return otpInputType;
    }

    public final PhoneInputType getPhoneInputType() {
        return phoneInputType;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final boolean getSSL_PINNING() {
        return SSL_PINNING;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final UserEventType getUserEventType() {
        return userEventType;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Unlike setBaseUrl below, accepts null without a check.
     */
    public final void setBASE_URL(final String base_URL) {
        BASE_URL = base_URL;
    }

    /**
     * A null map throws; the map is kept by reference.
     */
    public static final void setAdditionalAttributes(Map<String, String> map) {
        map.getClass();
        additionalAttributes = map;
    }

    public static final void setBaseUrl(String str) {
        str.getClass();
        BASE_URL = str;
    }

    /**
     * A null string throws from getClass; an empty one is logged and ignored, keeping the previous
     * client id.
     */
    public static final void setClientId(String str) {
        str.getClass();
        if (str.length() > 0) {
            clientId = str;
        } else {
            Log.e("Sign3Intelligence", "clientId is mandatory");
        }
    }

    /**
     * Same rule as setClientId: empty is logged and ignored, null throws.
     */
    public static final void setClientSecret(String str) {
        str.getClass();
        if (str.length() > 0) {
            clientSecret = str;
        } else {
            Log.e("Sign3Intelligence", "clientSecret is mandatory");
        }
    }

    public static void getEnvironment$sign3intelligence_release$annotations() {
    }

    public static final void setEnvironment(@Environment int environment) {
        Options.environment = environment;
    }

    public static final void setMerchantId(String str) {
        merchantId = str;
    }

    public static final void setOtpInputType(OtpInputType otpInputType) {
        Options.otpInputType = otpInputType;
    }

    public static final void setPhoneInputType(PhoneInputType phoneInputType) {
        Options.phoneInputType = phoneInputType;
    }

    public static final void setPhoneNumber(String str) {
        phoneNumber = str;
    }

    /**
     * This and the static setSSLPinning write the same flag.
     */
    public final void setSSL_PINNING(final boolean ssl_PINNING) {
        SSL_PINNING = ssl_PINNING;
    }

    public final void setSessionId(final String sessionId) {
        Options.sessionId = sessionId;
    }

    public static final void setSSLPinning(boolean SSL_PINNING) {
        Options.SSL_PINNING = SSL_PINNING;
    }

    public static final void setUserEventType(UserEventType userEventType) {
        Options.userEventType = userEventType;
    }

    public static final void setUserId(String str) {
        userId = str;
    }
}
