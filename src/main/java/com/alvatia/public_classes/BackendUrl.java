/*
 * The system property is read on every call, so one set at runtime affects later lookups. When the
 * property is unset, defaultUrl comes back unchanged.
 */
package com.alvatia.public_classes;

/**
 * The base URL of a backend service. The setting calletor.backend.url (a system property), when
 * given, points every service at that one address instead, such as a stand-in on this machine.
 */
public final class BackendUrl {
    private BackendUrl() {}

    public static String resolve(String defaultUrl) {
        return System.getProperty("calletor.backend.url", defaultUrl);
    }
}
