// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A method call: the route to the target object, the method name and its arguments, and
 * optionally where to send the result (callback object and method) with the session the
 * callback gets back.
 */
public class Call {

    public Route route;
    public String method;
    public Parameter[] params;
    public URI callback;
    public String callbackMethod;
    public String sessionId;
    public RpcError error;
    /** The connections the call came through, last one first: the way back for a reply. */
    public List<URI> source = new ArrayList<URI>();
    private Object session;

    public Call(Route route, String method, Object... args) {
        this.route = route;
        this.method = method;
        if (args == null) {
            args = new Object[] { null };
        }
        params = new Parameter[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = new Parameter(args[i]);
        }
    }

    public Call callback(URI target, String method) {
        this.callback = target;
        this.callbackMethod = method;
        return this;
    }

    public Call session(Object session) {
        this.session = session;
        return this;
    }

    public void send(Transport t) {
        if (session != null && sessionId == null) {
            sessionId = t.putSession(session);
        }
        t.send(this);
    }

    /**
     * The call that carries the result (or the error) of this one back to its callback, through
     * the connections it came by.
     */
    public Call reply(Object result, RpcError error) {
        List<URI> back = new ArrayList<URI>(source);
        back.add(callback);
        Call reply = new Call(new Route(back), callbackMethod, result);
        reply.sessionId = sessionId;
        reply.error = error;
        return reply;
    }

    public JsonObject toJson(Gson gson) {
        JsonObject o = new JsonObject();
        o.add("route", toArray(route.hops));
        o.addProperty("method", method);
        JsonArray args = new JsonArray();
        for (Parameter p : params) {
            args.add(gson.toJsonTree(p, Parameter.class));
        }
        o.add("params", args);
        if (callback != null) {
            o.addProperty("callback", callback.toString());
            o.addProperty("callbackMethod", callbackMethod);
        }
        o.addProperty("session", sessionId);
        if (error != null) {
            o.add("error", gson.toJsonTree(error));
        }
        o.add("source", toArray(source));
        return o;
    }

    public static Call fromJson(JsonObject o, Gson gson) {
        Call c = new Call(new Route(toUris(o.getAsJsonArray("route"))), o.get("method").getAsString());
        JsonArray args = o.getAsJsonArray("params");
        c.params = new Parameter[args.size()];
        for (int i = 0; i < args.size(); i++) {
            Parameter p = gson.fromJson(args.get(i), Parameter.class);
            c.params[i] = p != null ? p : new Parameter(JsonNull.INSTANCE);
        }
        if (o.has("callback")) {
            c.callback = URI.create(o.get("callback").getAsString());
            c.callbackMethod = o.get("callbackMethod").getAsString();
        }
        if (o.has("session") && !o.get("session").isJsonNull()) {
            c.sessionId = o.get("session").getAsString();
        }
        if (o.has("error")) {
            c.error = gson.fromJson(o.get("error"), RpcError.class);
        }
        c.source = toUris(o.getAsJsonArray("source"));
        return c;
    }

    private static JsonArray toArray(List<URI> uris) {
        JsonArray a = new JsonArray();
        for (URI u : uris) {
            a.add(u.toString());
        }
        return a;
    }

    private static List<URI> toUris(JsonArray a) {
        List<URI> uris = new ArrayList<URI>();
        for (JsonElement e : a) {
            uris.add(URI.create(e.getAsString()));
        }
        return uris;
    }
}
