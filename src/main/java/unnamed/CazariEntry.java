package unnamed;

import java.sql.Timestamp;

/**
 * Data of one entry of the Cazari report.
 */
public final class CazariEntry 
{
    /**
     * The table, sheet and print code read only the five text fields and price.
     */
    String name;
    String address;
    String phone;
    public String notes;
    String type;
    public int days;
    public int adults;
    public int children;
    public int rooms;
    public double price;
    public Timestamp checkIn;
    public Timestamp checkOut;
    public boolean paid;
}
