package unnamed;

/**
 * Loader keyed by a client group label that returns the clients of that group.
 */
final class ClientByNameDefaultFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ClientManager.getInstance().searchClientsByGroup((String)key, -1);
	}
}
