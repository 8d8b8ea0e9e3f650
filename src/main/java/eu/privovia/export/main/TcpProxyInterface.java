package eu.privovia.export.main;

import com.google.code.gsonrmi.transport.tcp.TcpProxy;

/**
 * Says how the export client builds its TCP layer: the proxy class to use and its keystore (null or
 * "" for plain TCP).
 */
public interface TcpProxyInterface {

	Class<? extends TcpProxy> getProxy();

	Object getKeystore();
}
