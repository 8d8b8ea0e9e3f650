/*
 * One-column print view of the orders summary report, where each line packs three values into one
 * string separated by "|". The header joins the product, quantity and value captions. Each row
 * comes from a ProductDocument, and the footer is the upper-cased total caption followed by the
 * report's total sales value. Title and criteria come from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class ProductExportModel implements ValueSource
{
  private CentralizareComenziReport report;

  public ProductExportModel(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final int getCount()
  {
    return 1;
  }

  @Override
  public final int getValueCode(int i)
  {
    return 1;
  }

  @Override
  public final String getLabel(int i)
  {
    String produs = null;
    if (i == 0)
    {
      // The three captions are joined with "|" to line up with the three fields written by format.
      produs = (UiStrings.produs + "|" + UiStrings.cantitate) + "|" + UiStrings.valoare;
    }
    return produs;
  }

  @Override
  public final String getDescription(int i)
  {
    String betweenWords = "";
    if (i == 0)
    {
      double totalSalesValue = CentralizareComenziReport.getTotalSalesValue(report);
      // The caption and the amount are joined with no separator between them.
      betweenWords = new StringBuilder("").append(UiStrings.total.toUpperCase()).append(AppUtils.formatMoney2(totalSalesValue)).toString();
    }
    return betweenWords;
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
    String formatPair = "";
    if (i == 0)
    {
      // The row is made of pd.unit, pd.price at three decimals and pd.vat as money, joined with
      // "|". Any index other than 0 gives an empty string.
      ProductDocument pd = (ProductDocument) u;
      String name = pd.unit;
      double price = pd.price;
      String formatMoney2 = AppUtils.formatMoney2(pd.vat);
      formatPair = name + "|" + AppUtils.formatThreeDecimals(price) + "|" + formatMoney2;
    }
    return formatPair;
  }
}
