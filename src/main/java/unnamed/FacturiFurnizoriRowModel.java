/*
 * Supplies read-only table cells for invoices, one Invoice3 per row of the given vector, with one
 * invoice field per column. Amounts are formatted for display and the currency id is turned into
 * its name through the object cache. Columns past 7 yield null.
 */
package unnamed;

import java.util.Vector;

public final class FacturiFurnizoriRowModel implements TableDataSource {

    @Override
    public final void setValueAt(Object value, int row, int column, Vector vector) {
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        // Every cell reports as not editable, and setValueAt ignores what it is given.
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector vector) {
        Invoice3 invoice = (Invoice3) vector.elementAt(row);
        switch (column) {
            case 0:
                return invoice.furnizor;
            case 1:
                return invoice.nrFactura;
            case 2:
                return invoice.nrNir;
            case 3:
                return invoice.dataEmiteriiString;
            case 4:
                return AppUtils.formatMoney2(invoice.totalGeneral);
            case 5:
                return ((Currency) ObjectCache.getInstance().getQuietly(CacheKeys.VALUTA_ID, Integer.valueOf(invoice.idValuta))).name;
            case 6:
                // The exchange rate keeps six decimals, unlike the two-decimal money columns.
                return StringUtils.formatDecimal(invoice.curs, 6);
            case 7:
                // Reverse charge is shown as the text DA or NU rather than as a boolean.
                if (invoice.reverseCharge) {
                    return "DA";
                }
                return "NU";
            default:
                return null;
        }
    }
}
