/*
 * Backs the incoming e-invoice table: getValueAt formats eight columns of IncomingInvoice data,
 * and only the processed column accepts edits. An edit ignores the typed value and asks the server
 * to set the opposite of the current flag. It then updates the row from the reply and tells the
 * report's secondary table model to repaint that row.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.contabilitate.gui.IncomingInvoiceReport;
import ro.prinezo.efactura.api.incoming.IncomingInvoice;
import ro.prinezo.utils.noarch.Formatters;

public final class IncomingInvoiceTableModel implements TableDataSource {

    private IncomingInvoiceReport report;

    public IncomingInvoiceTableModel(IncomingInvoiceReport parent) {
        this.report = parent;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector rows) {
        // aValue is ignored; the requested state is always the negation of the row's current flag.
        IncomingInvoice row = (IncomingInvoice) rows.elementAt(rowIndex);
        EFacturaSettings config = EFacturaSettings.getInstance();
        boolean processed = ! row.isProcessed();
        String uuid = row.getFileUUID();
        // The configured URL template gets its apikey, fileid and processed placeholders filled,
        // with processed as true or false.
        String url = AlephFormatter.str(config.eFacturaConfig.getSetInvoiceProcessedURL()).
                arg("apikey",config.eFacturaConfig.getApiKey()).
                arg("fileid",uuid).
                arg("processed",processed).fmt();
        String content = HistoryRow.fetch(url);
        // The reply is parsed as a list of invoices through the generic Type from
        // IncomingInvoiceListType, and only its first element is read.
        List<IncomingInvoice> lst = (List<IncomingInvoice>) StringUtils.fromJson(content, new IncomingInvoiceListType().getType());
        // The server answer decides the flag, so the table shows the stored state and not the
        // requested one. No answer, or an empty list, leaves the flag as it was.
        if (lst != null && lst.size()>0) {
            row.setProcessed(lst.get(0).isProcessed());
        }
        IncomingInvoiceReport.getSecondaryTableModel(report).fireTableRowsUpdated(rowIndex,rowIndex);
    }

    @Override
    public boolean isValidCell(int rowIndex, int colIndex) {
        // Column 6 holds the processed flag and is the only editable cell.
        if (colIndex == 6) {
            return true;
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, Vector rows) {
        IncomingInvoice row = (IncomingInvoice) rows.elementAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return Formatters.DATE_FORMAT.format(row.getCreatedAt());
            case 1:
                return row.getCuiEmitent();
            case 2:
                return StringUtils.normalize(row.getEmitent());
            case 3:
                return StringUtils.normalize(row.getSerieNumar());
            case 4:
                return AppUtils.swapDecimalSeparators(row.getValue());
            case 5:
                return row.getItemsCount() + "";
            case 6:
                // Returned as a Boolean rather than text, unlike the other columns.
                return row.isProcessed();
            case 7:
                return row.getTag();
            default:
                return null;
        }
    }

}
