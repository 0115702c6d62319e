/*
 * Gives each liveness environment its own base address.
 */
package ai.syvevia.faceclient.utils;

/**
 * Liveness service environment. The setting syvevia.liveness.url (a system property), when given,
 * points either environment at that address instead, such as a stand-in on this machine.
 */
public enum SyveViaEnvironment {
    SANDBOX("https://sandbox.liveness.syvevia.example/"),
    PRODUCTION("https://liveness.syvevia.example/");

    private final String baseUrl;

    SyveViaEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        // The property is read on every call rather than cached, so setting or clearing it later
        // changes the very next result.
        return System.getProperty("syvevia.liveness.url", baseUrl);
    }
}
