package unnamed;

import java.sql.Timestamp;

/**
 * A client's points for a fidelity event definition at a location (ev_clienti), with the card they
 * were given on.
 */
public final class EventClient {
	public int id;
	public int locationId;
	public int eventDefId;
	public Integer clientId;
	public int points;
	public Timestamp pointsDate;
	public String cardNumber;
	public String cardType;
	public String syncCode;
}
