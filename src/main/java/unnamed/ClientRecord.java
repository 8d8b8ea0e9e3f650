package unnamed;

/**
 * A row that belongs to one client, known by clientId.
 */
public class ClientRecord extends ClientFollowUpBase {

	public ClientRecord() {
	}
}
