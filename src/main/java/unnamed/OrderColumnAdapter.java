/*
 * Supplies the single text column for an order's item list. It fills the shared
 * KitchenProductionManager.printerName template with each item's time, quantity, product, details
 * and tray marker. The time is wrapped in a colored HTML font tag. Non-item rows are shown through
 * toString, and no cell is editable.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

final class OrderColumnAdapter implements TableDataSource {
    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector rows) {
        final Object obj = rows.elementAt(rowIndex);
        if (obj instanceof ProductieItem) {
            final ProductieItem row = (ProductieItem) obj;
            // Late takes priority over warning, and warning over the default green.
            Color culoare = Color.GREEN;
            if (row.warning) {
                culoare = Color.ORANGE;
            }
            if (row.late) {
                culoare = Color.RED;
            }
            // For example, Color.ORANGE (255, 200, 0) becomes "#ffc800".
            final String colorcode = String.format("#%02x%02x%02x", culoare.getRed(), culoare.getGreen(), culoare.getBlue());
            final String time = (row.timeText != null) ? row.timeText : "";
            final String coloredTime = "<font bgcolor=\"" + colorcode + "\">" + time + "</font>";
            // marker substituted for %%platou%%
            String platou = "";

            // An item that both starts and ends the tray gets no marker. A start gets "/", an end
            // gets "\", an item inside a tray gets "|", and an item outside any tray gets nothing.
            if (row.startsPlatou) {
                if (row.endsPlatou) {
                    platou = "";
                } else {
                    platou = "/";
                }
            } else {
                if (row.endsPlatou) {
                    platou = "\\";
                } else if (row.samePlatou) {
                    platou = "|";
                }
            }
            // String.replace throws on a null replacement, so productName and details must not be
            // null.
            return KitchenProductionManager.printerName.replace("%%platou%%", platou).replace("%%ora%%", coloredTime).replace("%%qty%%", AppUtils.formatThreeDecimals(row.quantity)).replace("%%produs%%", row.productName).replace("%%detalii%%", row.details);
        }
        return obj.toString();
    }

    @Override
    public final void setValueAt(final Object value, final int rowIndex, final int columnIndex, final Vector rows) {
    }

    @Override
    public final boolean isValidCell(final int rowIndex, final int columnIndex) {
        return false;
    }
}
