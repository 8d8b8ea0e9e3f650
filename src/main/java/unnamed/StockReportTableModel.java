/*
 * Describes the stock report for one StockViewPanel. The column count and labels come from the
 * panel's column names, getValueCode and getDescription give a per-column code and footer text,
 * and format turns one StockRow2 into the text of a cell.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class StockReportTableModel implements ValueSource {
    private StockViewPanel panel;

    public StockReportTableModel(StockViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getCount() {
        return StockViewPanel.getColumnNames(panel).length;
    }

    @Override
    public final int getValueCode(int i) {
        // Column indices outside 0 to 9 fall through the switch and keep the default of 1.
        int type = 1;
        switch(i) {
            case 0 : type = 14; break;
            case 1 : type = 5; break;
            case 2 : type = 5; break;
            case 3 : type = 4; break;
            case 4 : type = 4; break;
            case 5 : type = 5; break;
            case 6 : type = 5; break;
            case 7 : type = 5; break;
            case 8 : type = 4; break;
            case 9 : type = 4; break;
        }
        return type;
    }

    @Override
    public final String getLabel(int i) {
        return StockViewPanel.getColumnNames(panel)[i];
    }

    @Override
    public final String getDescription(int i) {
        // Column 0 shows the total label and columns 5 to 7 copy the panel's total fields; columns
        // 1 to 4, 8 and 9 are empty, and any other index returns null.
        String s = null;
        switch(i) {
            case 0: s = UiStrings.total; break;
            case 1: s = ""; break;
            case 2: s = ""; break;
            case 3: s = ""; break;
            case 4: s = ""; break;
            // These fields are read at the moment of the call, so the footer shows whatever the
            // fields display then.
            case 5: s = StockViewPanel.getTotalQuantityField(panel).getText(); break;
            case 6: s = StockViewPanel.getTotalPurchaseField(panel).getText(); break;
            case 7: s = StockViewPanel.getTotalSaleField(panel).getText(); break;
            case 8: s = ""; break;
            case 9: s = ""; break;
        }
        return s;
    }

    @Override
    public final String getTitle() {
        return AppUtils.lookup(UiStrings.raportStocuri);
    }

    @Override
    public final Hashtable getProperties() {
        return StockViewPanel.getReportParams(panel);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object rowo, int column) {
        // The row must be a StockRow2, and for column 0 also a StockItem2, or a ClassCastException
        // is thrown; any column outside 0 to 12 returns null.
        StockRow2 row = (StockRow2) rowo;
        String value = null;
        switch(column) {
            case 0:
                // For example, name "Flour" with supplier "Mill" gives "Flour (Mill)".
                value = row.name + " (" + ((StockItem2)row).supplier + ")";
                break;
            case 1:
                value = row.code;
                break;
            case 2:
                value = row.name2;
                break;
            case 3:
                value = row.barcode;
                break;
            case 4:
                // The unit price uses three decimals, while every money column from 5 onward uses
                // formatMoney2.
                value = AppUtils.formatThreeDecimals(row.unitPrice2);
                break;
            case 5:
                value = AppUtils.formatMoney2(row.saleTotal);
                break;
            case 6:
                value = AppUtils.formatMoney2(row.purchaseTotal);
                break;
            case 7:
                value = AppUtils.formatMoney2(row.saleValue);
                break;
            case 8:
                value = AppUtils.formatMoney2(row.marginValue);
                break;
            case 9:
                value = AppUtils.formatMoney2(row.marginTotal);
                break;
            case 10:
                value = AppUtils.formatMoney2(row.purchaseTotal/row.unitPrice2);
                break;
            case 11:
                value = AppUtils.formatMoney2(row.stockValue);
                break;
            case 12:
                value = row.typeName;
                break;

        }
        return value;
    }
}
