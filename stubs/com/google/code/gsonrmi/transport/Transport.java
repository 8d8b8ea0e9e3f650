// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport;

import com.google.code.gsonrmi.transport.rmi.Call;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Hands each call to the service of the scheme of its first hop ("tcp" to the TcpProxy, "rmi" to
 * the RmiService) and keeps the sessions of the calls sent from here until their callback comes.
 */
public class Transport {

    /** A service that takes the calls of one route scheme. */
    public interface Service {
        void deliver(Call call);
    }

    private final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
    private final Map<String, WeakReference<Object>> sessions = new ConcurrentHashMap<String, WeakReference<Object>>();

    public void addService(String scheme, Service service) {
        services.put(scheme, service);
    }

    public void send(Call call) {
        if (call.route.hops.isEmpty()) {
            Logger.getLogger(Transport.class.getName()).warning("call " + call.method + " has an empty route");
            return;
        }
        Service service = services.get(call.route.hops.get(0).getScheme());
        if (service == null) {
            Logger.getLogger(Transport.class.getName()).warning("no service for " + call.route.hops.get(0) + ", call " + call.method + " dropped");
            return;
        }
        service.deliver(call);
    }

    /**
     * Keeps the session while its caller still holds it (a caller that timed out lets it go).
     */
    public String putSession(Object session) {
        for (Iterator<WeakReference<Object>> it = sessions.values().iterator(); it.hasNext();) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, new WeakReference<Object>(session));
        return id;
    }

    public Object takeSession(String id) {
        WeakReference<Object> ref = id == null ? null : sessions.remove(id);
        return ref == null ? null : ref.get();
    }
}
