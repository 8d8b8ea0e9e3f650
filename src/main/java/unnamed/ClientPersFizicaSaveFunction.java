package unnamed;

import ro.ixsanix.clienti.ClientPersFizica;

/**
 * Loader keyed by a natural person that returns the person's CNP.
 */
final class ClientPersFizicaSaveFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ClientManager.getInstance().getCnp((ClientPersFizica)key);
	}
}
