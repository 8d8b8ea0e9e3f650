/*
 * Holds one receipt's number, date, description, amount and both parties.
 */
package unnamed;

public final class Receipt {
    public String number;
    public String date;
    public String description;
    public Double amount;
    public Party supplier;
    public Party client;
}
