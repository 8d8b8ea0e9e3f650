package unnamed;

import java.sql.Timestamp;

/**
 * One reservation of a room (a row of table calendar), as RezervariDao.readReservation reads it.
 * The hotel screens read some values under other names than the DAO fills in (tariff / tarif /
 * price, startTime / start, endTime / stop, promoId / promotionId, sexCode / sex / gender ...);
 * readReservation fills in both forms.
 */
public final class ReservationDetails {
    public int id;

    /** the same calendar.id */
    public int calendarId;

    public int orderId;

    public int clientId;

    public String clientName;

    public int agencyId;

    public int groupId;

    /** calendar.detalii */
    public String details;

    public String notes;

    public Timestamp startTime;

    public Timestamp endTime;

    public Timestamp start;

    public Timestamp stop;

    public int guestCount;

    public int numberOfPersons;

    public int productId;

    public int tariffProductId;

    public int categoryId;

    public int promoId;

    public int promotionId;

    public int sexCode;

    public int sex;

    public int gender;

    public int status;

    public double tariff;

    public double tarif;

    public double price;

    public boolean tariffBlocked;

    public boolean tarifBlocked;

    /** calendar.avans */
    public double extraAmount;

    public double advance;

    public double invoicedAdvance;

    public boolean advanceCancelled;

    public boolean advanceCancelledBf;

    public String roomName;

    public int rateCode;

    public int paymentType;
}
