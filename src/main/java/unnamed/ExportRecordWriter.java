/*
 * Declares writeRecord, which takes order-line, client, document, stock and quantity data and may
 * throw SQLException, plus two string-building methods from print settings.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Map;

import ro.ixsanix.utils.Client;

public interface ExportRecordWriter
{
    void writeRecord(final OrderLine line, final String rowNumber, final Client client, final String number,
                     final int documentType, final StockRecord stockRecord, final int quantity,
                     final Map<Integer, Integer> auxAccounts) throws SQLException;
    String formatLine(final ItemPrintSettings pitemPrintSettings);
    String formatSummary(final ItemPrintSettings pitemPrintSettings);
}
