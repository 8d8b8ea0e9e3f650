/*
 * Base for objects that publish themselves as gson-rmi services. The constructor builds the Gson
 * codec and a Transport, starts a TCP proxy and an RmiService on that transport, then sends a
 * "register" call to the local "rmi:service" route so that remote callers can reach this object
 * under the client id. Subclasses customise serialisation by overriding buildGson, and the
 * resulting transport and route names are kept in protected fields for their use.
 */
package ro.prinezo.android.foodtablet.gsonserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxy;
import com.google.code.gsonrmi.transport.tcp.TcpProxyFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class GSONEntity implements ProguardKeepMethods, ProguardKeepNames {

    public static final long TIMEOUT = 120000;
    protected String serverName;
    protected String clientName;
    protected Transport t;
    private Gson gson;
    protected String url;

    public GSONEntity(String url, String serverName, String clientID, Integer timeServerPort) throws URISyntaxException {
        super();
        this.url = url;
        this.serverName = serverName;
        // buildGson runs before any subclass field initialiser, so an override must not read the
        // subclass's own instance fields.
        this.gson = buildGson();
        t = new Transport();
        List<InetSocketAddress> addrs = new ArrayList<InetSocketAddress>();
        // With a null port the address list stays empty and the proxy is given no local address;
        // with a port it gets exactly one wildcard address on that port.
        if (timeServerPort != null) {
            InetSocketAddress addr = new InetSocketAddress(timeServerPort);
            addrs = Arrays.asList(addr);
        }
        TcpProxy tcpProxy = TcpProxyFactory.reflectTcpProxy(TcpProxy.class, addrs, t, this.gson, null);
        tcpProxy.start();
        RmiService server = new RmiService(t, this.gson);
        server.start();
        URI serverServiceRoute = new URI("rmi:service");
        Route wr = new Route(serverServiceRoute);
        // Registers this object itself as the service handler, under the raw clientID; the "rmi:"
        // prefixed names are only stored after the call has been sent.
        Call c = new Call(wr, "register", clientID, this);
        c.send(t);
        this.serverName = "rmi:" + serverName;
        this.clientName = "rmi:" + clientID;
    }

    /**
     * Registers gson-rmi's serializers for Exception and Parameter so that thrown exceptions and
     * call parameters survive the JSON round trip.
     */
    protected Gson buildGson() {
        return new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer()).registerTypeAdapter(Parameter.class,
                new ParameterSerializer()).create();
    }
}
