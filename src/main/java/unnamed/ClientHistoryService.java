package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.utils.Client;

/**
 * The history of a client: the notes of the client's orders and cards, the purchases, and the
 * account balance at a date.
 */
public interface ClientHistoryService {
	Vector<DatedNote> getNotes(Client client);

	Vector<HistoryRow> getPurchases(Client client);

	double getBalance(Client c, Date endDate);
}
