/*
 * Data of one room-and-interval cell in the reservation table: status, dates, client, colors,
 * tooltip details and the sort key read by ColumnComparator.
 */
package unnamed;

import java.awt.Color;
import java.sql.Timestamp;

import ro.ixsanix.utils.Client;

public final class ReservationCell {
    public int tariffProductId;
    public int categoryId;
    public String statusName;
    public Color background;

    Color foreground;
    String label;
    String sortKey;

    public Client client;

    public Timestamp startDate;

    public Timestamp endDate;

    public int reservationId;

    public int status;

    /**
     * These three index fields start at -1.
     */
    public int seatIndex = -1;

    public int tableIndex = -1;

    public int sex = -1;

    public ReservationDetails details;
}
