/*
 * Adapts the client payments report to a sheet exporter that uses jxl. The sheet name is the
 * report's name and the column titles are the report's static ones. There are no header or footer
 * cells, and each PaymentRow becomes one sheet row of four cells.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.IncasariClientiReport;
import ro.prinezo.utils.noarch.Logger;

public final class IncasariSheetWriter
	implements ReportExporter
{

    public IncasariSheetWriter(IncasariClientiReport incasariclientireport)
    {
        report = incasariclientireport;
    }

    @Override
    public final void writeFooter(WritableSheet writablesheet, int i, int j, int k)
    {
    }

    @Override
    public final String[] getColumnNames()
    {
        return IncasariClientiReport.columnNames;
    }

    @Override
    public final String getSheetName()
    {
        return report.getName();
    }

    @Override
    public final int writeHeader(WritableSheet writablesheet)
    {
        // Adds no header cells and returns 0.
        return 0;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writablesheet, int i)
    {
        // The caller must pass PaymentRow objects; i is the sheet row that receives the four
        // cells.
        PaymentRow paymentrow = (PaymentRow)obj;
        try
        {
            writablesheet.addCell(new Label(0, i, paymentrow.client));
            writablesheet.addCell(new Label(1, i, paymentrow.documentNumber));
            writablesheet.addCell(new Label(2, i, paymentrow.date));
            // The amount is written as a numeric cell holding the raw double, not as the formatted
            // text that IncasariTableModel2 shows.
            writablesheet.addCell(new jxl.write.Number(3, i, paymentrow.amount));
            return;
        }
        catch(RowsExceededException r)
        {
            // A write failure is only logged. Cells already added for this row stay in the sheet,
            // and the export goes on.
            Logger.logException(this, r);
        }
        catch(WriteException w)
        {
            Logger.logException(this, w);
        }
    }

    private IncasariClientiReport report;
}
