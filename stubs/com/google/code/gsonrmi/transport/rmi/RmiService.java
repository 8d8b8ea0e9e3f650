// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Session;
import com.google.code.gsonrmi.transport.Transport;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves the "rmi:" hops: rmi:name#anything reaches the object registered as name (with a
 * "register" call to rmi:service) and invokes its @RMI method, then sends the result or the error
 * to the callback of the call, if it has one.
 */
public class RmiService implements Transport.Service {

    private final Transport transport;
    private final Gson gson;
    private final Map<String, Object> targets = new ConcurrentHashMap<String, Object>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "gson-rmi call");
        t.setDaemon(true);
        return t;
    });

    public RmiService(Transport transport, Gson gson) {
        this.transport = transport;
        this.gson = gson;
        targets.put("service", this);
    }

    public void start() {
        transport.addService("rmi", this);
    }

    @RMI
    public void register(String name, Object target) {
        targets.put(name, target);
    }

    @Override
    public void deliver(Call call) {
        if (call.route.hops.get(0).getSchemeSpecificPart().equals("service")) {
            invoke(call);
        } else {
            // other calls run apart: a slow method does not hold up a connection, and a callback
            // does not run on the thread that sent the call (which may still hold its session)
            workers.execute(() -> invoke(call));
        }
    }

    private void invoke(Call call) {
        String name = call.route.hops.get(0).getSchemeSpecificPart();
        // objects are registered from this process only
        Object target = name.equals("service") && !call.source.isEmpty() ? null : targets.get(name);
        Object result = null;
        RpcError error = null;
        Method method = target == null ? null : findMethod(target.getClass(), call.method, call.params.length);
        if (method == null) {
            error = new RpcError(RpcError.METHOD_NOT_FOUND, "no @RMI method " + call.method + " on " + name, null);
        } else {
            try {
                result = method.invoke(target, arguments(method, call));
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                error = new RpcError(RpcError.INTERNAL_ERROR, String.valueOf(cause),
                        cause instanceof Exception ? (Exception) cause : null);
            } catch (Exception e) {
                error = new RpcError(RpcError.INVALID_PARAMS, call.method + ": " + e, e);
            }
        }
        if (call.callback != null) {
            call.reply(result, error).send(transport);
        } else if (error != null) {
            Logger.getLogger(RmiService.class.getName()).log(Level.WARNING, error.toString());
        }
    }

    /** The @RMI method of that name taking that many arguments (besides @Session and RpcError ones). */
    private static Method findMethod(Class<?> cls, String name, int argCount) {
        Method fallback = null;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(RMI.class)) {
                continue;
            }
            int positional = 0;
            Annotation[][] annotations = m.getParameterAnnotations();
            for (int i = 0; i < m.getParameterCount(); i++) {
                if (!isSession(annotations[i]) && m.getParameterTypes()[i] != RpcError.class) {
                    positional++;
                }
            }
            if (positional == argCount) {
                return m;
            }
            if (positional > argCount && fallback == null) {
                fallback = m;
            }
        }
        return fallback;
    }

    private Object[] arguments(Method m, Call call) {
        Type[] types = m.getGenericParameterTypes();
        Annotation[][] annotations = m.getParameterAnnotations();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (isSession(annotations[i])) {
                args[i] = transport.takeSession(call.sessionId);
            } else if (types[i] == RpcError.class) {
                args[i] = call.error;
            } else if (next < call.params.length) {
                args[i] = call.params[next++].getValue(types[i], gson);
            }
        }
        return args;
    }

    private static boolean isSession(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a instanceof Session) {
                return true;
            }
        }
        return false;
    }
}
