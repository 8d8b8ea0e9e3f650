/*
 * Describes the client receipts report for printing as four columns, labelled from
 * ClientiIncasariReport.columns with one GridCell per row. Footer texts are copied from the
 * report's total labels. Title and print criteria are read from the report at each call, so they
 * follow its current state.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientIncasariColumnModel implements ValueSource
{
  private ClientiIncasariReport report;

  public ClientIncasariColumnModel(ClientiIncasariReport report)
  {
    this.report = report;
  }

  @Override
  public final int getCount()
  {
    String[] columns = ClientiIncasariReport.columns;
    // The count is fixed at 4 rather than taken from the columns array, so getLabel,
    // getDescription and format must cover exactly indices 0 to 3.
    return 4;
  }

  @Override
  public final int getValueCode(int i)
  {
    return 1;
  }

  @Override
  public final String getLabel(int i)
  {
    return ClientiIncasariReport.columns[i];
  }

  @Override
  public final String getDescription(int i)
  {
    String text = null;
    // Footer: column 0 shows the total caption, column 1 stays blank, and columns 2 and 3 copy the
    // text already shown in the report's sum and discount labels. Any other index gives null.
    switch(i)
    {
      case 0:
        text = UiStrings.total;
        break;
      case 1:
        text = "";
        break;
      case 2:
        text = ClientiIncasariReport.getTotalSumaLabel(report).getText();
        break;
      case 3:
        text = ClientiIncasariReport.getTotalDiscountLabel(report).getText();
        break;
    }
    return text;
  }

  @Override
  public final String getTitle()
  {
    return report.getName();
  }

  @Override
  public final Hashtable getProperties()
  {
    return ClientiIncasariReport.getPrintCriteria(report);
  }

  @Override
  public final boolean isEnabled()
  {
    return false;
  }

  @Override
  public final String format(Object u, int i)
  {
    GridCell nt = (GridCell) u;
    String label = null;
    // Column order is label, description, weight, ratio, the same as in LineItemTableModel and
    // ExcelReportWriter. The two numeric columns are formatted as money.
    switch(i)
    {
      case 0:
        label = nt.label;
        break;
      case 1:
        label = nt.description;
        break;
      case 2:
        label = AppUtils.formatMoney2(nt.weight);
        break;
      case 3:
        label = AppUtils.formatMoney2(nt.ratio);
        break;
    }
    return label;
  }
}
