/*
 * Gson deserializer that builds a Module from a JSON object. It reads name as a string and hands
 * data to the context as KYCData.
 */
package com.calletor.utils;

import com.calletor.models.KYCData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class ModuleDeserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson throws IllegalStateException here when json is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        com.calletor.models.Module module = new com.calletor.models.Module();
        JsonElement name = jsonObject.get("name");
        // A missing key or an explicit JSON null gives a null name.
        module.setName(name != null && !name.isJsonNull() ? name.getAsString() : null);
        JsonElement data = jsonObject.get("data");
        // Only an object is deserialized. Missing, null, array or primitive data gives null, so
        // "data": [] yields null rather than an error.
        module.setData(data != null && data.isJsonObject()
                ? (KYCData) context.deserialize(data, KYCData.class) : null);
        return module;
    }
}
