/*
 * Public-field record whose toString shows only series, number and diagnosis, leaving the other
 * fields out.
 */
package unnamed;

final public class InvoiceRecord2 {
  public int id;
  public int flags;
  public String remarks;
  public String series;
  public String number;
  public int order;
  public String diagnosis;

  public String issuer;
  public String issuedBy;
  public int status;

  @Override public final String toString() {
    return "Serie : " + series + ", numar : " + number + ", diagnostic: " + diagnosis;
  }
}
