package unnamed;

import com.google.code.gsonrmi.transport.tcp.TcpProxy;

import eu.privovia.export.main.TcpProxyInterface;

/**
 * Plain TCP, without a keystore.
 */
public final class DefaultTcpProxyInterface implements TcpProxyInterface {

	@Override
	public final Class<? extends TcpProxy> getProxy() {
		return TcpProxy.class;
	}

	@Override
	public final Object getKeystore() {
		return null;
	}
}
