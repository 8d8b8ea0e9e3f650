/*
 * Adapts the invoice report to a jxl sheet exporter. The sheet name comes from the report, the
 * column titles from FacturiReport.columnNames, and each Invoice3 fills eight cells in the same
 * column order that InvoiceTableModel formats. No header or footer cells are written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.prinezo.utils.noarch.Logger;

public final class InvoiceSheetWriter
	implements ReportExporter
{

    public InvoiceSheetWriter(FacturiReport facturiReport)
    {
        report = facturiReport;
    }

    @Override
    public final void writeFooter(WritableSheet writablesheet, int i, int j, int k)
    {
    }

    @Override
    public final String[] getColumnNames()
    {
        return FacturiReport.columnNames;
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
        // Here column 1 holds the invoice number and column 2 the NIR number.
        // InvoiceTableModel.format uses the same order for its first two columns.
        Invoice3 invoice = (Invoice3)obj;
        try
        {
            writablesheet.addCell(new Label(0, i, invoice.furnizor));
            writablesheet.addCell(new Label(1, i, invoice.nrFactura));
            writablesheet.addCell(new Label(2, i, invoice.nrNir));
            writablesheet.addCell(new Label(3, i, invoice.dataEmiteriiString));
            // The general total is written as a number cell, so a spreadsheet can still calculate
            // with it.
            writablesheet.addCell(new jxl.write.Number(4, i, invoice.totalGeneral));
            // The currency name comes from the ObjectCache entry for VALUTA_ID keyed by the
            // invoice's idValuta.
            writablesheet.addCell(new Label(5, i, ((Currency)ObjectCache.getInstance().getQuietly(CacheKeys.VALUTA_ID, Integer.valueOf(invoice.idValuta))).name));
            // The exchange rate goes in as the raw double, while the on-screen table rounds it to
            // six decimals.
            writablesheet.addCell(new jxl.write.Number(6, i, invoice.curs));
            // The reverse-charge flag is written as the text DA when true and NU when false.
            writablesheet.addCell(new Label(7, i, invoice.reverseCharge ? "DA" : "NU"));
            return;
        }
        catch(RowsExceededException r)
        {
            // A failed cell write is only logged, and cells already added for this invoice stay in
            // the sheet.
            Logger.logException(this, r);
        }
        catch(WriteException w)
        {
            Logger.logException(this, w);
        }
    }

    private FacturiReport report;
}
