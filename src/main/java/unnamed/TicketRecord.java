package unnamed;

import java.util.Date;

/**
 * un rand din raportul tombolei
 */
public final class TicketRecord
{
    public int quantity;
    public int ticketIndex;
    public Date timestamp;
    public Date date;
    public String lotName;
    public String locationName;
    public String clientName;
    public String ticketCode;
    public String note;
    public String status;
    public int clientId;
    public int locationId;
    /** The sync codes of the client, the location and the ticket, as the sync file gives them. */
    public String clientSyncCode;
    public String locationSyncCode;
    public String ticketSyncCode;
}
