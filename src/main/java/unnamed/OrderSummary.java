/*
 * Flat record for one order's payment view. It holds the table, payment method, details, location,
 * external and human-readable ids, two amounts, the date, the order and client ids and a fiscal
 * code. The record also has a labelled text form.
 */
package unnamed;

import java.util.Date;

public final class OrderSummary {
    public String tableName;
    public String paymentMethod;
    public String details;
    public String location;
    public String externalOrderId;
    public String humanOrderId;
    public double amount;
    public double total;
    public Date date;
    public int orderId;
    public int clientId;
    public String fiscalCode;

    /**
     * Returns amount only; total is a separate field.
     */
    public final double getAmount() {
        return amount;
    }

    @Override
    public final String toString() {
        // The text labels differ from the field names: for example, tableName prints as
        // ospatarMasa, amount as suma and total as totalNota. String fields are quoted while
        // numbers and the date are not, and null fields print as null.
        final StringBuilder buffer=new StringBuilder("MonetarView{ospatarMasa='");
        buffer.append(this.tableName);
        buffer.append('\'');
        buffer.append(", modPlata='");
        buffer.append(this.paymentMethod);
        buffer.append('\'');
        buffer.append(", detalii='");
        buffer.append(this.details);
        buffer.append('\'');
        buffer.append(", locatie='");
        buffer.append(this.location);
        buffer.append('\'');
        buffer.append(", externalOrderId='");
        buffer.append(this.externalOrderId);
        buffer.append('\'');
        buffer.append(", humanOrderId='");
        buffer.append(this.humanOrderId);
        buffer.append('\'');
        buffer.append(", suma=");
        buffer.append(this.amount);
        buffer.append(", totalNota=");
        buffer.append(this.total);
        buffer.append(", data=");
        buffer.append(this.date);
        buffer.append(", idOrder=");
        buffer.append(this.orderId);
        buffer.append(", idClient=");
        buffer.append(this.clientId);
        buffer.append(", codFiscalPeBon='");
        buffer.append(this.fiscalCode);
        buffer.append('\'');
        buffer.append('}');
        return buffer.toString();
    }
}
