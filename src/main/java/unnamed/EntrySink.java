/*
 * Receives the output of a row parser: saveEntry for an accepted row with its parsed and derived
 * values, endRow with just the row number for a rejected row.
 */
package unnamed;

public abstract interface EntrySink
{
  public abstract void saveEntry(String name, String description, String account, String reference, String code, double amount, double total, double rate, int rowNumber, double tax, double derivedValue, double ratioValue, String note);

  public abstract void endRow(int rowNumber);
}
