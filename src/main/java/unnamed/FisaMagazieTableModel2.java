/*
 * Describes the ten printable columns of the warehouse card panel and formats one card entry per
 * call. Labels come from the panel's column headers, and the footer descriptions for columns 0 and
 * 4 to 9 copy the panel's summary fields. The title comes from the string lookup and the
 * properties from the panel's print criteria. The "Tip pret" criterion is read again on each
 * format call, so every row uses whichever value the criteria hold at that moment.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.FisaMagaziePanel;

public final class FisaMagazieTableModel2 implements ValueSource {
  private FisaMagaziePanel panel;

  public FisaMagazieTableModel2(FisaMagaziePanel panel) {
    this.panel = panel;
  }

  @Override
  public final int getCount() {
    String[] headers = FisaMagaziePanel.columnHeaders;
    // Fixed at ten. It must match the cases handled in getValueCode, getDescription and format,
    // and getLabel indexes columnHeaders directly, so that array needs at least ten entries.
    return 10;
  }

  @Override
  public final int getValueCode(int k) {
    // Per-column codes handed to the printing side; any index outside 0 to 9 falls back to 1.
    switch (k) {
      case 0: return 4;
      case 1: return 4;
      case 2: return 2;
      case 3: return 1;
      case 4: return 1;
      case 5: return 2;
      case 6: return 1;
      case 7: return 2;
      case 8: return 1;
      case 9: return 2;
    }
    return 1;
  }

  @Override
  public final String getLabel(int k) {
    return FisaMagaziePanel.columnHeaders[k];
  }

  @Override
  public final String getDescription(int k) {
    // Columns 1 to 3 and any other index get an empty string. Column 0 carries the total label,
    // and the rest show the text currently in the panel's summary fields.
    switch (k) {
      case 0: return UiStrings.total;
      case 4: return FisaMagaziePanel.getIntrareField(panel).getText();
      case 5: return FisaMagaziePanel.getValIntrareField(panel).getText();
      case 6: return FisaMagaziePanel.getIesireField(panel).getText();
      case 7: return FisaMagaziePanel.getValIesireField(panel).getText();
      case 8: return FisaMagaziePanel.getStocField(panel).getText();
      case 9: return FisaMagaziePanel.getValStocField(panel).getText();
    }
    return "";
  }

  @Override
  public final String getTitle() {
    return AppUtils.lookup(UiStrings.fisaMagazie, new String[0]);
  }

  @Override
  public final Hashtable getProperties() {
    return FisaMagaziePanel.getPrintCriteria(panel);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final String format(Object obj, int id) {
    // The caller must pass a FisaEntry; any other type fails this cast.
    FisaEntry stockFiscalStockLine = (FisaEntry) obj;
    double unitCost;
    double exitValue;
    double total;
    double discount;
    // The "Tip pret" criterion picks purchase values for "Achizitie" and sale values otherwise,
    // also when it is missing.
    if ("Achizitie".equals(FisaMagaziePanel.getPrintCriteria(panel).get("Tip pret"))) {
      unitCost = stockFiscalStockLine.valueInPurchase;
      exitValue = stockFiscalStockLine.valueOutPurchase;
      total = stockFiscalStockLine.stockValuePurchase;
      // Purchase mode takes the stored purchase price as is, while sale mode derives its unit
      // price below.
      discount = stockFiscalStockLine.purchasePrice;
    }
    else {
      unitCost = stockFiscalStockLine.valueInSale;
      exitValue = stockFiscalStockLine.valueOutSale;
      total = stockFiscalStockLine.stockValueSale;
      // Unit sale price is derived as input value over input quantity, e.g. 150 / 3 = 50; a line
      // with no input takes exit value over exit quantity, as the card's grid does, else zero.
      discount = stockFiscalStockLine.qtyIn != 0 ? (unitCost / stockFiscalStockLine.qtyIn)
          : stockFiscalStockLine.qtyOut != 0 ? (exitValue / stockFiscalStockLine.qtyOut) : 0;
    }
    // Quantities are formatted with three decimals and money values with two. Column 3 holds the
    // unit price chosen above, for example the 50 from the sale-mode trace.
    switch (id) {
      case 0: return stockFiscalStockLine.date;
      case 1: return stockFiscalStockLine.document;
      case 2: return stockFiscalStockLine.explanation;
      case 3: return AppUtils.formatMoney2(discount);
      case 4: return AppUtils.formatThreeDecimals(stockFiscalStockLine.qtyIn);
      case 5: return AppUtils.formatMoney2(unitCost);
      case 6: return AppUtils.formatThreeDecimals(stockFiscalStockLine.qtyOut);
      case 7: return AppUtils.formatMoney2(exitValue);
      case 8: return AppUtils.formatThreeDecimals(stockFiscalStockLine.qtyStock);
      case 9: return AppUtils.formatMoney2(total);
      default: return null;
    }
  }
}
