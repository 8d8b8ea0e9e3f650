/*
 * One line of the festive report: date, description and money amounts, plus course id and item
 * count.
 */
package unnamed;

import java.sql.Timestamp;

public final class FestiveReportRow {
  public Timestamp date;
  public String description;
  public double amount;
  public double discount;
  public double total;
  public int courseId;
  public int itemCount;
}
