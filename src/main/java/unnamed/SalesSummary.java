/*
 * Public-field record of year, month, series, number and value.
 */
package unnamed;

public final class SalesSummary {
  public int year;
  public int month;
  public String series;
  public String number;
  public double value;  
}
