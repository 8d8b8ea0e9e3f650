/*
 * Describes the AnalizeReport columns for printing: one entry per column name, each with value
 * code 1 and an empty description. The report name serves as the title and the report's print
 * criteria as the properties. format turns one row into the text of the requested column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class ReportTableModel implements ValueSource {
  private AnalizeReport report;

  public ReportTableModel(AnalizeReport report) {
    this.report = report;
  }

  @Override
  public final int getCount() {
    return AnalizeReport.getColumnNames().length;
  }

  @Override
  public final int getValueCode(int idx) {
    return 1;
  }

  @Override
  public final String getLabel(int idx) {
    return AnalizeReport.getColumnNames()[idx];
  }

  @Override
  public final String getDescription(int idx) {
    return "";
  }

  @Override
  public final String getTitle() {
    return report.getName();
  }

  @Override
  public final Hashtable getProperties() {
    return AnalizeReport.getPrintCriteria(report);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final String format(Object value, int idx) {
    // Values must be ReceiptRecord2 rows as the analysis search builds them. A null value formats
    // to null, and so does an index outside 0..5.
    ReceiptRecord2 e = (ReceiptRecord2) value;
    if (e == null) return null;
    switch (idx) {
      case 0:
        return e.customer;
      case 1:
        return e.cashier;
      case 2:
        return AppUtils.formatMoney6(e.quantity);
      case 3:
        // Column 3 joins total and discount, each passed through formatMoney6, with " - " between
        // them.
        return AppUtils.formatMoney6(e.total) + " - " + AppUtils.formatMoney6(e.discount);
      case 4:
        return String.valueOf(e.paid);
      case 5:
        return e.formatDate();
      default:
        return null;
    }
  }
}
