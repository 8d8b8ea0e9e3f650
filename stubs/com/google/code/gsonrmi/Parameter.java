// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * One argument of a Call: the object itself while the call stays in this process, or its JSON
 * once it came over the wire (then it is read with the type of the method parameter).
 */
public class Parameter {

    private final Object value;
    private final JsonElement json;

    public Parameter(Object value) {
        this.value = value;
        this.json = null;
    }

    public Parameter(JsonElement json) {
        this.value = null;
        this.json = json;
    }

    public Object getValue(Type type, Gson gson) {
        return json == null ? value : gson.fromJson(json, type);
    }

    /** The JSON this parameter came with, or null for a local value. */
    public JsonElement getJson() {
        return json;
    }

    public Object getValue() {
        return value;
    }
}
