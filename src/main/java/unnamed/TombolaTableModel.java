/*
 * Read-only table source over a Vector of TicketRecord. The row index picks the record, and
 * columns 0 to 6 match the column order written by TombolaSheetWriter. Every cell is returned as
 * text: numbers are concatenated into strings and the two times are formatted. Setting values does
 * nothing and no cell is reported as valid.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class TombolaTableModel implements TableDataSource {
    @Override
    public void setValueAt(Object obj, int i, int j, Vector vector) {
    }

    @Override
    public boolean isValidCell(int i, int j) {
        return false;
    }

    @Override
    public Object getValueAt(int i, int j, Vector v) {
        TicketRecord r = (TicketRecord) v.elementAt(i);
        switch (j) {
            case 0:
                // Concatenating with "" turns the number into display text.
                return "" + r.quantity;

            case 1:
                return "" + r.ticketIndex;

            case 2:
                return r.locationName;

            case 3:
                return r.clientName;

            case 4:
                return r.lotName;

            case 5:
                // The timestamp includes time with seconds, while column 6 shows only the date
                // format.
                return Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(r.timestamp);

            case 6:
                return Formatters.DATE_FORMAT_RO.format(r.date);

            default:
                // Any column outside 0 to 6 yields null.
                return null;
        }
    }
}
