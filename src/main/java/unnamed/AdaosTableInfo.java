/*
 * Describes the markup report as six columns. Each column is labelled from
 * AdaosReportPanel.columnNames and has value code 1 and an empty description. The report also has
 * a looked-up title and no properties, and format renders a PriceItem's fields column by column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;

/**
 * Informatii despre tabel adaos
 */
public final class AdaosTableInfo implements ValueSource {
    @Override
    public final int getCount() {
        return 6;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        return AdaosReportPanel.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        return "";
    }

    @Override
    public final String getTitle() {
        return AppUtils.lookup(UiStrings.raportAdaos, new String[0]);
    }

    @Override
    public final Hashtable getProperties() {
        // A new, empty Hashtable is returned on every call.
        return new Hashtable();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object value, int column) {
        // Unlike AdaosTableAdapter.getValueAt, this formats the figures even for inactive items;
        // columns outside 0 to 5 give null.
        PriceItem item = (PriceItem) value;
        switch (column) {
            case 0:
                return item.name;
            case 1:
                return AppUtils.formatMoney2(item.price);
            case 2:
                return AppUtils.formatMoney2(item.cost);
            case 3:
                return AppUtils.formatMoney2(item.profit);
            case 4:
                return AppUtils.formatMoney2(item.priceRatio);
            case 5:
                return AppUtils.formatMoney2(item.markupPercent);
            default:
                return null;
        }
    }
}
