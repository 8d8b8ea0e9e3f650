package unnamed;

import java.sql.Timestamp;

/**
 * One transaction on a client account (cont_client): the client, the account type, the moment,
 * the value, the details and the sync code.
 */
public final class AccountTransaction {
	public int id;
	public int clientId;
	public int accountType;
	public Timestamp date;
	public double value;
	public String details;
	public String syncCode;
}
