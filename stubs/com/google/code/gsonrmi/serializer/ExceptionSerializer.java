// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes an exception as its class name and message; it is read back as a plain Exception that
 * carries both, since no class named by the other side is loaded.
 */
public class ExceptionSerializer implements JsonSerializer<Exception>, JsonDeserializer<Exception> {

    @Override
    public JsonElement serialize(Exception src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject o = new JsonObject();
        o.addProperty("class", src.getClass().getName());
        o.addProperty("message", src.getMessage());
        return o;
    }

    @Override
    public Exception deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject o = json.getAsJsonObject();
        String cls = o.has("class") && !o.get("class").isJsonNull() ? o.get("class").getAsString() : "Exception";
        String msg = o.has("message") && !o.get("message").isJsonNull() ? o.get("message").getAsString() : null;
        return new Exception(cls.equals(Exception.class.getName()) ? msg : cls + ": " + msg);
    }
}
