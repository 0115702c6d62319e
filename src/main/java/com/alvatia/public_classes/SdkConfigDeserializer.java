/*
 * Gson deserializer that reads five optional fields of a JSON object into an SdkConfig. A field
 * keeps its default when it is missing or JSON null.
 */
package com.alvatia.public_classes;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class SdkConfigDeserializer implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object.
        // Likewise, getAsInt or getAsBoolean throw on values of the wrong kind.
        JsonObject jsonObject = json.getAsJsonObject();

        // The defaults are 0, null, false, null and false. Example:
        // {"stableVersion":3,"cookie":null} yields SdkConfig(3, null, false, null, false).
        int stableVersion = 0;
        Boolean updateConfig = null;
        boolean behaviouralEnabled = false;
        String cookie = null;
        boolean updateCookie = false;

        if (jsonObject.get("stableVersion") != null && !jsonObject.get("stableVersion").isJsonNull()) {
            stableVersion = jsonObject.get("stableVersion").getAsInt();
        }

        // This is the only field kept as a boxed Boolean, so an absent value stays null rather
        // than becoming false.
        if (jsonObject.has("updateConfig") && !jsonObject.get("updateConfig").isJsonNull()) {
            updateConfig = jsonObject.get("updateConfig").getAsBoolean();
        }

        if (jsonObject.get("behaviouralEnabled") != null && !jsonObject.get("behaviouralEnabled").isJsonNull()) {
            behaviouralEnabled = jsonObject.get("behaviouralEnabled").getAsBoolean();
        }

        if (jsonObject.get("cookie") != null && !jsonObject.get("cookie").isJsonNull()) {
            cookie = jsonObject.get("cookie").getAsString();
        }

        if (jsonObject.get("updateCookie") != null && !jsonObject.get("updateCookie").isJsonNull()) {
            updateCookie = jsonObject.get("updateCookie").getAsBoolean();
        }

        return new SdkConfig(stableVersion, updateConfig, behaviouralEnabled, cookie, updateCookie);
    }

}
