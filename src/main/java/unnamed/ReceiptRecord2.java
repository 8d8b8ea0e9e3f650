/*
 * Public-field receipt record with totals, payment and status data. Only its date field is
 * package-private, and formatDate renders that date through Formatters.DATE_FORMAT_RO.
 */
package unnamed;

import java.sql.Timestamp;

import ro.prinezo.utils.noarch.Formatters;

final public class ReceiptRecord2 {
  public int id;
  public double total;
  public double tax;
  public double quantity;
  public double discount;
  public String customer;
  public String paymentType;
  public int count;
  public boolean paid;
  Timestamp date;
  public int flags;

  public String cashier;
  public int status;
  public boolean printed;
  public boolean cancelled;

  public final String formatDate() {
    return Formatters.DATE_FORMAT_RO.format(date);
  }
}
