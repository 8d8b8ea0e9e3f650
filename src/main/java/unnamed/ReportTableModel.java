package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

/**
 * Print model for the analysis report. Every column uses value code 1 and an empty description.
 */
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
    // Values must be ProductDocument. A null value formats to null, and so does an index outside
    // 0..7.
    ProductDocument e = (ProductDocument) value;
    if (e == null) return null;
    switch (idx) {
      case 0:
        return e.title;
      case 1:
        return e.subtitle;
      case 2:
        return e.description;
      case 3:
        return e.remarks;
      case 4:
        return AppUtils.formatNumber(e.quantity);
      case 5:
        return AppUtils.formatMoney2(e.price);
      case 6:
        return AppUtils.formatMoney2(e.value);
      case 7:
        return e.observations;
      default:
        return null;
    }
  }
}
