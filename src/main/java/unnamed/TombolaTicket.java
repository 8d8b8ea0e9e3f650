package unnamed;

import java.util.Date;

/**
 * A tombola ticket (tombola_tichete) as exported on a sync channel.
 */
public final class TombolaTicket {
	public int localId;
	public int number;
	public String card;
	public String clientSyncCode;
	public String locationSyncCode;
	public String ticketSyncCode;
	public Date issueDate;
	public Date expiryDate;
}
