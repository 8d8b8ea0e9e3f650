// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport.tcp;

import com.google.code.gsonrmi.transport.Transport;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * Builds the TCP proxy class the caller names: with the keystore when the class has a constructor
 * taking it as fourth argument, else (plain TCP) with the addresses, transport and Gson only.
 */
public class TcpProxyFactory {

    public static TcpProxy reflectTcpProxy(Class<?> proxyClass, List<InetSocketAddress> addresses, Transport transport,
            Gson gson, Object keystore) {
        try {
            if (keystore != null) {
                for (Constructor<?> c : proxyClass.getConstructors()) {
                    if (c.getParameterCount() == 4 && c.getParameterTypes()[3].isInstance(keystore)) {
                        return (TcpProxy) c.newInstance(addresses, transport, gson, keystore);
                    }
                }
            }
            return (TcpProxy) proxyClass.getConstructor(List.class, Transport.class, Gson.class).newInstance(addresses, transport, gson);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build TCP proxy " + proxyClass.getName(), e);
        }
    }
}
