/*
 * Backs the markup report table. It formats each PriceItem's name, price, cost, profit, ratio and
 * markup for display, and blanks the figures of inactive items. Edits to the price, profit, ratio
 * or markup cells become a new item price or markup, after which the row is repainted.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

/**
 * Date tabel adaos
 */
public final class AdaosTableAdapter implements TableDataSource {
    private AdaosReportPanel panel;

    public AdaosTableAdapter(AdaosReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector rows) {
        double parsed;
        PriceItem item = (PriceItem) rows.elementAt(row);

        String text = (String) value;
        if (!Validators.correctDouble(text)) {
            return;
        }

        parsed = StringUtils.parseDouble(text);
        switch (column) {
            case 1:
                item.setPrice(parsed);
                break;
            // An edited profit is added to the cost before VAT: profit 5, cost 10 and vatRate 0.19
            // give (5 + 10) * 1.19 = 17.85.
            case 3:
                item.setPrice((parsed + item.cost) * (1.0D + item.vatRate));
                break;
            // An edited ratio multiplies the cost before VAT: ratio 2, cost 10 and vatRate 0.19
            // give 2 * 10 * 1.19 = 23.8.
            case 4:
                item.setPrice(parsed * item.cost * (1.0D + item.vatRate));
                break;
            case 5:
                item.setMarkupPercent(parsed);
        }

        AdaosReportPanel.getTableModel(this.panel).fireTableRowsUpdated(row, row);
        // The recipe's new sale price is saved, whichever column was edited.
        RestLogic.copyCount().setStock(item.quantity, item.price, true);
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        // Only price, profit, ratio and markup can be edited; name and cost, columns 0 and 2,
        // cannot.
        switch (column) {
            case 1:
                return true;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final Object getValueAt(int row, int column, Vector rows) {
        PriceItem item = (PriceItem) rows.elementAt(row);
        switch (column) {
            case 0:
                return item.name;
            case 1:
                // Inactive items show only their name, and every numeric cell is an empty string.
                return !item.active ? "" : AppUtils.formatMoney2(item.price);
            case 2:
                return !item.active ? "" : AppUtils.formatMoney2(item.cost);
            case 3:
                return !item.active ? "" : AppUtils.formatMoney2(item.profit);
            case 4:
                return !item.active ? "" : AppUtils.formatMoney2(item.priceRatio);
            case 5:
                return !item.active ? "" : AppUtils.formatMoney2(item.markupPercent);
            default:
                return null;
        }
    }
}
