package unnamed;

/**
 * Loader keyed by an Integer client id that returns the client.
 */
final class ClientByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ClientManager.getInstance().getClientById((Integer)key);
	}
}
