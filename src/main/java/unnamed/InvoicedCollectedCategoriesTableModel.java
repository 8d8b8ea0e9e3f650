/*
 * Describes the categories report for printed output. The column count and labels come straight
 * from InvoicedCollectedCategoriesReport.columnNames. Rows are formatted the same way as in
 * InvoicedCollectedCategoriesRowModel. Title and print criteria are read from the report, and
 * every column's description is empty.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.InvoicedCollectedCategoriesReport;

public final class InvoicedCollectedCategoriesTableModel implements ValueSource {

    private InvoicedCollectedCategoriesReport report;

    public InvoicedCollectedCategoriesTableModel(InvoicedCollectedCategoriesReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // Unlike the fixed counts in the other report models, this follows the header array. Extra
        // category columns are picked up as long as each row carries a matching value.
        return InvoicedCollectedCategoriesReport.columnNames.length;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        return InvoicedCollectedCategoriesReport.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        return "";
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return InvoicedCollectedCategoriesReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object obj, int column) {
        InvoicedCollectedCategoriesRow invoicedCollectedRow = (InvoicedCollectedCategoriesRow) obj;
        switch (column) {
            case 0:
                return invoicedCollectedRow.label;
            case 1:
                return AppUtils.formatMoney2(invoicedCollectedRow.cost);
            case 2:
                return AppUtils.formatMoney2(invoicedCollectedRow.tax);
            default:
                // Column 3 maps to value index 0, and each later column shifts by one.
                return AppUtils.formatMoney2(invoicedCollectedRow.getValue(column - 3));
        }
    }
}
