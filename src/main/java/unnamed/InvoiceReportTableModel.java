/*
 * Supplies a ValueSource view of a FacturiEmiseReport: column labels from COLUMN_NAMES, a row of
 * descriptions holding the report's totals, and text for each InvoiceRecord cell. The title and
 * print criteria come from the report, and isEnabled always returns false.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.Formatters;

public final class InvoiceReportTableModel implements ValueSource {
    private FacturiEmiseReport report;

    public InvoiceReportTableModel(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public int getCount() {
        String[] columnNames = FacturiEmiseReport.COLUMN_NAMES;
        // The count is fixed at 8 whatever the length of COLUMN_NAMES; getDescription and format
        // both handle indexes 0 to 7 and return null for any other index.
        return 8;
    }

    @Override
    public int getValueCode(int colIndex) {
        return 1;
    }

    @Override
    public String getLabel(int columnIndex) {
        return FacturiEmiseReport.COLUMN_NAMES[columnIndex];
    }

    @Override
    public String getDescription(int columnIndex) {
        // Column 0 carries the UiStrings.total caption and columns 5-7 copy the current text of
        // the report's three total labels, so they show whatever those labels last displayed.
        // Columns 1-4 are blank.
        switch(columnIndex) {
            case 0:
                return UiStrings.total;
            case 1:
            case 2:
            case 3:
            case 4:
                return "";
            case 5:
                return FacturiEmiseReport.getTotalLabel(this.report).getText();
            case 6:
                return FacturiEmiseReport.getTotalTVALabel(this.report).getText();
            case 7:
                return FacturiEmiseReport.getTotalGeneralLabel(this.report).getText();
            default:
                return null;
        }
    }

    @Override
    public String getTitle() {
        return this.report.getName();
    }

    @Override
    public Hashtable getProperties() {
        return FacturiEmiseReport.getPrintCriteria(this.report);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String format(Object record, int colIndex) {
        // The record must be an InvoiceRecord.
        InvoiceRecord invCategory = (InvoiceRecord) record;
        switch(colIndex) {
            case 0:
                return invCategory.series;
            case 1:
                return invCategory.getFullNumber();
            case 2:
                return invCategory.nrComanda;
            case 3:
                return Formatters.DATE_FORMAT_RO.format(invCategory.date);
            // The status name and the order description are joined with no
            // separator.
            case 4:
                StringBuilder builder = new StringBuilder();
                InvoiceService.getInstance();
                return builder.append(InvoiceService.getStatusName(invCategory.status)).append(FacturiEmiseReport.getOrderDescription(invCategory)).toString();
            case 5:
                // Columns 5-7 format the three totals with formatMoney2, in the same order as the
                // totals in getDescription.
                return AppUtils.formatMoney2(invCategory.totalWithoutVat);
            case 6:
                return AppUtils.formatMoney2(invCategory.totalVat);
            case 7:
                return AppUtils.formatMoney2(invCategory.totalWithVat);
            default:
                return null;
        }
    }
}
