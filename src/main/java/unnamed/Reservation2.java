/*
 * Plain reservation record with start, end and creation times, an amount, a note and a UUID.
 */
package unnamed;

import java.util.Date;
import java.util.UUID;

public final class Reservation2 {

    public int id;
    public Date startTime;
    public Date endTime;
    public Date createdTime;
    public double amount;
    public String note;
    public UUID uuid;

    /**
     * Leaves every field at its default for later assignment.
     */
    public Reservation2() {
    }

    public Reservation2(final int id, final Date startTime, final Date endTime, final Date createdTime,
                        final double amount, final String note, final UUID uuid) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createdTime = createdTime;
        this.amount = amount;
        this.note = note;
        this.uuid = uuid;
    }

    /**
     * Builds a reservation without id or creation time, so those fields stay 0 and null.
     */
    public Reservation2(final Date startTime, final Date endTime, final double amount, final String note, final UUID uuid) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.amount = amount;
        this.note = note;
        this.uuid = uuid;
    }
}
