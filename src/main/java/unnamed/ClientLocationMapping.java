package unnamed;

/**
 * A client assigned to a location (clients_locations), with the mapping's sync code.
 */
public final class ClientLocationMapping {
	public int id;
	public int clientId;
	public int locationId;
	public String syncCode;
}
