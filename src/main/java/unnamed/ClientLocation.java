package unnamed;

/**
 * A link between a client and a location (clients_locations): the client, the location (-1 when
 * none) and the sync code.
 */
public class ClientLocation {
	public String codSync;
	public int clientId;
	public int locationId;

	public ClientLocation() {
	}
}
