package unnamed;

import ro.ixsanix.utils.Client;

/**
 * Loader keyed by a client that returns the code of the client's country, or null.
 */
final class ClientsByCountryFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ClientsByIdFunction.countryCode(((Client)key).getIdCountry());
	}
}
