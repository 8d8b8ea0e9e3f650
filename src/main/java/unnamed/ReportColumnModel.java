/*
 * Multi-column print view of the orders summary report, with one column per name in getColumnNames
 * and rows formatted from ProductDocument fields. The footer puts the total caption under column 0
 * and the total sales value under column 5. Title and print criteria come from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class ReportColumnModel implements ValueSource
{
  private CentralizareComenziReport report;

  public ReportColumnModel(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final int getCount()
  {
    return CentralizareComenziReport.getColumnNames().length;
  }

  @Override
  public final int getValueCode(int i)
  {
    // Column 0 gets code 1, column 1 code 2, column 2 code 3, and every later column code 1. What
    // each code means is decided by the ValueSource consumer.
    int valueCode = 1;
    switch (i)
    {
      case 0:
        valueCode = 1;
        break;
      case 1:
        valueCode = 2;
        break;
      case 2:
        valueCode = 3;
        break;
      default:
        valueCode = 1;
    }
    return valueCode;
  }

  @Override
  public final String getLabel(int i)
  {
    return CentralizareComenziReport.getColumnNames()[i];
  }

  @Override
  public final String getDescription(int i)
  {
    String str;
    // Only columns 0 and 5 get footer text, and every other column gets an empty string.
    switch (i)
    {
      case 0:
        str = UiStrings.total;
        break;
      case 5:
        str = AppUtils.formatMoney2(CentralizareComenziReport.getTotalSalesValue(report));
        break;
      default:
        str = "";
    }
    return str;
  }

  @Override
  public final String getTitle()
  {
    return report.getName();
  }

  @Override
  public final Hashtable getProperties()
  {
    return CentralizareComenziReport.getPrintCriteria(report);
  }

  @Override
  public final boolean isEnabled()
  {
    return false;
  }

  @Override
  public final String format(Object u, int i)
  {
    ProductDocument pd = (ProductDocument) u;
    // A null row gives null for every column, and any index past 5 also gives null.
    if(pd == null)
    {
      return null;
    }
    String code = null;
    switch(i)
    {
      // The field order is code, name, unit, price, costs, vat. Price uses three decimals, and
      // costs and vat are money, so column 5 lines up with the footer total.
      case 0:
        code = pd.code;
        break;
      case 1:
        code = pd.name;
        break;
      case 2:
        code = pd.unit;
        break;
      case 3:
        code = AppUtils.formatThreeDecimals(pd.price);
        break;
      case 4:
        code = AppUtils.formatMoney2(pd.costs);
        break;
      case 5:
        code = AppUtils.formatMoney2(pd.vat);
        break;
    }
    return code;
  }
}
