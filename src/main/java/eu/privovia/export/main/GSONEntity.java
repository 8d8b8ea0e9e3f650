package eu.privovia.export.main;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxyFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Main class which through RMI links a client to a server using TCP as
 * transport
 */
public class GSONEntity implements ProguardKeepMethods, ProguardKeepNames {
	private Gson gson;
	public Transport transport;
	/**
	 * 2 * 60 * 1000 = 120000 ms, the longest one synchronous remote call may block.
	 */
	public static final long TIMEOUT = 2 * 60 * 1000;

	/* the url of the remote service */
	public String url;
	/* the service name */
	public String serverName;
	/* the client id */
	public String clientName;

	/**
	 * @param url           the service url.
	 * @param serverName    the service name.
	 * @param clientName    the client name.
	 * @param port          the port for the service (may be null)
	 * @param proxyInterface contains keystore (can be null "" for tcp port) and proxy class
	 */
        public GSONEntity(String url, String serverName, String clientName, Integer port, TcpProxyInterface proxyInterface) {
		this.url = url;
		this.serverName = serverName;
		// Exceptions and Parameter objects need custom serializers to travel over gson-rmi. The
		// same Gson is shared by the TCP proxy and the RMI service.
		gson = new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer())
				.registerTypeAdapter(Parameter.class, new ParameterSerializer()).create();
		transport = new Transport();
                List<InetSocketAddress> listenAddresses = new ArrayList<>();
                // With no port the listen list stays empty. The transport then serves only
                // outgoing connections.
                if (port != null) {
                    InetSocketAddress addSoc = new InetSocketAddress(port);
                    listenAddresses = Arrays.asList(addSoc);
                }
                // proxyInterface must not be null. Its proxy class and keystore decide how the TCP
                // layer is built.
                TcpProxyFactory.reflectTcpProxy(proxyInterface.getProxy(),listenAddresses, 
                        transport, gson, proxyInterface.getKeystore()).start();
		new RmiService(transport, gson).start();
		// Registration uses the bare clientName. The "rmi:" prefix is added afterwards only to the
		// stored names used for routing calls.
		rebuildGSON(clientName);
		this.serverName = "rmi:" + serverName;
		this.clientName = "rmi:" + clientName;
                System.out.println("GSON ENTITY init OK");
	}

	@SneakyThrows
	public void rebuildGSON(String clientName) {
		// @SneakyThrows lets the URISyntaxException from new URI pass through without being
		// declared.
		Call _call = new Call(new Route(new URI("rmi:service")), "register", clientName, this);
		_call.send(transport);
	}
}
