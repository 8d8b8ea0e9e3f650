// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.serializer;

import com.google.code.gsonrmi.Parameter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a Parameter as the JSON of its value and reads it back as raw JSON, to be typed later by
 * the parameter of the method it is passed to.
 */
public class ParameterSerializer implements JsonSerializer<Parameter>, JsonDeserializer<Parameter> {

    @Override
    public JsonElement serialize(Parameter src, Type typeOfSrc, JsonSerializationContext context) {
        return src.getJson() != null ? src.getJson() : context.serialize(src.getValue());
    }

    @Override
    public Parameter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return new Parameter(json);
    }
}
