package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * An issued invoice as the accounting export reads it: id, series and number, client, the dates,
 * the client it was issued to (text) and the fiscal receipts linked to it.
 */
public final class IssuedInvoice {
    public int id;
    public String series;
    public String seriesCode;
    public int number;
    public int idClient;
    public String issuedTo;
    public Timestamp dateAdded;
    public Timestamp dueDate;
    public Vector fiscalReceipts;

    public final int getId() {
        return id;
    }

    public final String getFullNumber() {
        return (seriesCode == null ? "" : seriesCode) + number;
    }
}
