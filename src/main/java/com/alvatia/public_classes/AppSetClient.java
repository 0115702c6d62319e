/*
 * An API client whose API descriptor is built once, when the class loads, and shared by every
 * instance. Each client also keeps the context and availability settings it was given, and passes
 * no API options and default settings to the base class.
 */
package com.alvatia.public_classes;

import android.content.Context;

public final class AppSetClient extends ApiClientBase {
    public static final SwitchingDelegate API;
    public final Context context;
    public final ApiAvailabilityConstants settings;

    static {
        AppGlobals appGlobals = new AppGlobals(26);
        ApiClientBuilder clientBuilder = new ApiClientBuilder(10);
        // Built in the static block, so every client refers to this same descriptor object.
        API = new SwitchingDelegate("AppSet.API", clientBuilder, appGlobals);
    }

    public AppSetClient(Context context, ApiAvailabilityConstants apiAvailabilityConstants) {
        super(context, null, API, NoApiOptions.INSTANCE, ApiSettings.DEFAULT);
        this.context = context;
        this.settings = apiAvailabilityConstants;
    }
}
