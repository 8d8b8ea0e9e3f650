/*
 * Describes the invoiced-versus-collected report for printed output. It has four fixed columns
 * labelled from InvoicedCollectedReport.columnNames, and rows are formatted like in
 * InvoicedCollectedRowModel. Its total line is read from the report's total labels at call time.
 * Title and print criteria come from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedReport;

public final class InvoicedCollectedTableModel implements ValueSource {

    private InvoicedCollectedReport report;

    public InvoicedCollectedTableModel(InvoicedCollectedReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // The count is fixed at 4 instead of the array length, so adding a column means changing
        // it together with getDescription and format.
        String[] columns = InvoicedCollectedReport.columnNames;
        // the report has a fixed number of columns
        return 4;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        return InvoicedCollectedReport.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        // Each footer cell copies the text currently shown in the matching total label on the
        // report, so it matches whatever the screen displays at print time.
        switch (column) {
            case 0:
                return UiStrings.total;
            case 1:
                return InvoicedCollectedReport.getTotalInvoicedLabel(this.report).getText();
            case 2:
                return InvoicedCollectedReport.getTotalCollectedLabel(this.report).getText();
            case 3:
                return InvoicedCollectedReport.getTotalRatioLabel(this.report).getText();
            default:
                return "";
        }
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return InvoicedCollectedReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        // This model reports itself as not enabled, while every other report model shown here
        // returns true.
        return false;
    }

    @Override
    public final String format(Object obj, int column) {
        InvoicedCollectedRow invoicedCollectedRow = (InvoicedCollectedRow) obj;
        switch (column) {
            case 0:
                return invoicedCollectedRow.label;
            case 1:
                return AppUtils.formatMoney2(invoicedCollectedRow.total);
            case 2:
                return AppUtils.formatMoney2(invoicedCollectedRow.part);
            case 3:
                return AppUtils.formatMoney2(invoicedCollectedRow.percent);
            default:
                return null;
        }
    }
}
