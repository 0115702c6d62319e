/*
 * Reads a Gson JSON object and wraps the string entries of its "a" array in a StringListHolder. A
 * missing or non-array "a" gives a holder with a null list rather than an empty one.
 */
package com.alvatia.public_classes;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class StringListDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonElement jsonElement2;
        JsonArray asJsonArray;
        ArrayList arrayList = null;
        // getAsJsonObject throws when the input is not a JSON object, so arrays, primitives and
        // JSON null are rejected here.
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("a")) {
            jsonElement2 = asJsonObject.get("a");
        } else {
            jsonElement2 = null;
        }
        // Only the string entries of the "a" array are kept
        if (jsonElement2 != null) {
            boolean isJsonArray = jsonElement2.isJsonArray();
            if (!isJsonArray) {
                jsonElement2 = null;
            }
            if (jsonElement2 != null && (asJsonArray = jsonElement2.getAsJsonArray()) != null) {
                arrayList = new ArrayList();
                for (JsonElement jsonElement4 : asJsonArray) {
                    String asString;
                    // Example: ["x", 1, null, "y"] becomes ["x", "y"]. Numbers, nested values and
                    // JSON null are skipped, and an empty array gives an empty list.
                    if (jsonElement4.isJsonPrimitive() && jsonElement4.getAsJsonPrimitive().isString()) {
                        asString = jsonElement4.getAsString();
                    } else {
                        asString = null;
                    }
                    if (asString != null) {
                        arrayList.add(asString);
                    }
                }
            }
        }
        return new StringListHolder(arrayList);
    }
}
