/*
 * Provides the print view of a RaportIesiriPanel: labels from COLUMN_NAMES, empty descriptions,
 * and each OrderRecord2 cell formatted as text. The column count adds one type column when
 * AppSettings3's tipComandaEnabled flag is set. The title and print criteria come from the panel.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class RaportIesiriValueSource implements ValueSource {
    private RaportIesiriPanel panel;

    public RaportIesiriValueSource(RaportIesiriPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        // The type column (index 8) is printed when the panel's table shows it.
        String[] columnNames = RaportIesiriPanel.COLUMN_NAMES;
        return AppSettings3.getInstance().tipComandaEnabled ? columnNames.length + 1 : columnNames.length;
    }

    @Override
    public int getValueCode(int colIndex) {
        return 1;
    }

    @Override
    public String getLabel(int columnIndex) {
        // Any index past the end of COLUMN_NAMES gets the "Tip comanda" label. With eight names,
        // for example, indexes 0-7 get their own names and index 8 gets "Tip comanda".
        return columnIndex < RaportIesiriPanel.COLUMN_NAMES.length ? RaportIesiriPanel.COLUMN_NAMES[columnIndex] : "Tip comanda";
    }

    @Override
    public String getDescription(int columnIndex) {
        return "";
    }

    @Override
    public String getTitle() {
        return this.panel.getName();
    }

    @Override
    public Hashtable getProperties() {
        return RaportIesiriPanel.getPrintCriteria(this.panel);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String format(Object record, int colIndex) {
        // Indexes outside 0-8 return null.
        OrderRecord2 orderRecord = (OrderRecord2)record;
        switch(colIndex) {
            case 0:
                return orderRecord.reference;
            case 1:
                // A null name falls back to the description, as in the table and the spreadsheet.
                return orderRecord.name != null ? orderRecord.name : orderRecord.description;
            case 2:
                return orderRecord.code;
            case 3:
                return String.valueOf(orderRecord.receiptNumber);
            case 4:
                return Formatters.DATE_AND_TIME_FORMAT.format(orderRecord.timestamp);
            case 5:
                // The amount uses the three-decimal formatter, while change and paid below use the
                // two-decimal one.
                return AppUtils.formatThreeDecimalsNoTrunc(orderRecord.amount);
            case 6:
                return AppUtils.formatTwoDecimalsNoTrunc(orderRecord.change);
            case 7:
                return AppUtils.formatTwoDecimalsNoTrunc(orderRecord.paid);
            case 8:
                return orderRecord.type.toString();
            default:
                return null;
        }
    }
}
