/*
 * Describes the partner situation report for printing. The column count and labels come from the
 * report's static column names, and the title and print criteria come from the report itself. Each
 * column's description is the matching total text shown on the report. format turns a row into
 * display text: the partner name as it is, and the six amounts through AppUtils.formatMoney2.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.SituatieParteneriReport;

public final class PartnerSituationTableModel
  implements ValueSource
{
  private SituatieParteneriReport report;

  public PartnerSituationTableModel(SituatieParteneriReport report)
  {
    this.report = report;
  }

  @Override
  public final int getCount() {
    return SituatieParteneriReport.columnNames.length;
  }

  @Override
  public final int getValueCode(int column) {
    // Column 0, the partner name, gets code 2; every other column gets 1.
    switch (column) {
    case 0:
      return 2;
    }
    return 1;
  }

  @Override
  public final String getLabel(int column)
  {
    return SituatieParteneriReport.columnNames[column];
  }

  @Override
  public final String getDescription(int column)
  {
    // Column 0 carries the total caption, and columns 1 to 6 read the current text of the report's
    // total labels, so they show whatever totals the report last displayed; any other column gives
    // "".
    switch (column) {
    case 0:
      return UiStrings.total;
    case 1:
      return SituatieParteneriReport.getTotalIssuedLabel(this.report).getText();
    case 2:
      return SituatieParteneriReport.getTotalReceivedLabel(this.report).getText();
    case 3:
      return SituatieParteneriReport.getBalanceInvoicesLabel(this.report).getText();
    case 4:
      return SituatieParteneriReport.getReceivableLabel(this.report).getText();
    case 5:
      return SituatieParteneriReport.getPayableLabel(this.report).getText();
    case 6:
      return SituatieParteneriReport.getBalancePaymentsLabel(this.report).getText();
    }
    return "";
  }

  @Override
  public final String getTitle() {
    return this.report.getName();
  }

  @Override
  public final Hashtable getProperties() {
    return SituatieParteneriReport.getPrintCriteria(this.report);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final String format(Object rowObject, int column)
  {
    PartnerSituationRow row = (PartnerSituationRow)rowObject;
    switch (column) {
    case 0:
      return row.partnerName;
    case 1:
      return AppUtils.formatMoney2(row.initialBalance);
    case 2:
      return AppUtils.formatMoney2(row.debit);
    case 3:
      return AppUtils.formatMoney2(row.credit);
    case 4:
      return AppUtils.formatMoney2(row.debitTurnover);
    case 5:
      return AppUtils.formatMoney2(row.creditTurnover);
    case 6:
      return AppUtils.formatMoney2(row.finalBalance);
    }
    // Columns outside 0 to 6 give null.
    return null;
  }
}
