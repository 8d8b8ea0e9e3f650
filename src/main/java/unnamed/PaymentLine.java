/*
 * Plain mutable holder for one payment; toString prints only sum and payment type, omitting the
 * other four fields.
 */
package unnamed;

public final class PaymentLine
{
  public double  sum;
  public double  paidAmount;
  public String  paymentType;
  public String  note;
  public boolean isCredit;
  public boolean isPaid;

  @Override
  public final String toString()
  {
    // Format string representation
    StringBuilder sbld = new StringBuilder();
    sbld.append("Suma : ");
    sbld.append(sum);
    sbld.append(" tipPlata : ");
    sbld.append(paymentType);
    return sbld.toString();
  }
}
