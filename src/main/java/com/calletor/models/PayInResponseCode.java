/*
 * Holds pay-in response code constants 0, 105 and 500 in a class that cannot be built from outside
 * and exposes a single INSTANCE.
 */
package com.calletor.models;

public final class PayInResponseCode {

    public static final int $stable = 0;

    public static final PayInResponseCode INSTANCE = new PayInResponseCode();

    public static final int SUCCESS = 0;

    public static final int BUSINESS_ERROR = 105;

    public static final int SERVER_ERROR = 500;

    private PayInResponseCode() {
    }
}
