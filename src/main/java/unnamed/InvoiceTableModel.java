/*
 * Describes the invoice report as a ValueSource with eight columns: their labels, title,
 * properties, a single description line and the text for each cell. The text for each Invoice3
 * follows the column order of InvoiceSheetWriter, with money and exchange rate formatted for
 * display.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.FacturiReport;

public final class InvoiceTableModel
	implements ValueSource
{

    public InvoiceTableModel(FacturiReport facturiReport)
    {
        report = facturiReport;
    }

    @Override
    public final int getCount()
    {
        // number of report columns
        return 8;
    }

    @Override
    public final String getDescription(int i)
    {
        // Only columns 0 and 4 carry text. For example, getDescription(4) returns the current text
        // of the report's total label, and getDescription(2) returns an empty string.
        switch(i)
        {
        default:
            break;

        case 0: // '\0'
            return UiStrings.total;

        case 4: // '\004'
            return FacturiReport.getTotalLabel(report).getText();
        }
        return "";
    }

    @Override
    public final String getLabel(int i)
    {
        // Labels come from FacturiReport.columnNames, so i must be a valid index into that array.
        return FacturiReport.columnNames[i];
    }

    @Override
    public final Hashtable getProperties()
    {
        // The properties table is the one the report supplies through getReportProperties.
        return FacturiReport.getReportProperties(report);
    }

    @Override
    public final String getTitle()
    {
        return report.getName();
    }

    @Override
    public final int getValueCode(int i)
    {
        // Every column gets the same value code 1.
        return 1;
    }

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final String format(Object obj, int i)
    {
        Invoice3 invoice = (Invoice3)obj;
        switch(i)
        {
        // Column 1 is the invoice number and column 2 the NIR number, as in InvoiceSheetWriter.
        case 0: // '\0'
            return invoice.furnizor;

        case 1: // '\001'
            return invoice.nrFactura;

        case 2: // '\002'
            return invoice.nrNir;

        case 3: // '\003'
            return invoice.dataEmiteriiString;

        case 4: // '\004'
            // Example: totalGeneral goes through AppUtils.formatMoney2 here, while the sheet
            // stores the raw number.
            return AppUtils.formatMoney2(invoice.totalGeneral);

        case 5: // '\005'
            // The currency name is looked up in the ObjectCache by the invoice's idValuta, as in
            // the sheet writer.
            return ((Currency)ObjectCache.getInstance().getQuietly(CacheKeys.VALUTA_ID, Integer.valueOf(invoice.idValuta))).name;

        case 6: // '\006'
            // The exchange rate is shown with six decimal places.
            return StringUtils.formatDecimals(invoice.curs, 6);

        case 7: // '\007'
            return invoice.reverseCharge ? "DA" : "NU";

        }
        // Columns outside 0 to 7 yield null.
        return null;
    }

    private FacturiReport report;

}
