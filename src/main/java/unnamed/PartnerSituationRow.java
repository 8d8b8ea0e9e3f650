/*
 * Holds one partner's name and six money figures, shown as one line of the partner situation
 * report.
 */
package unnamed;

public final class PartnerSituationRow
{
  public String partnerName;
  public double initialBalance;
  public double debit;
  public double credit;
  public double debitTurnover;
  public double creditTurnover;
  public double finalBalance;
}
