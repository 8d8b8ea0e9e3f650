/*
 * Single-column print layout for the sales report. It packs product, quantity and value into one
 * text column separated by "|". Its description is a text summary built from the report's summary
 * rows, followed by the grand total.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class SalesSummaryModel implements ValueSource {
    private SalesReport report;

    public SalesSummaryModel(SalesReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // There is one column, so only index 0 has a label or a description.
        return 1;
    }

    @Override
    public final int getValueCode(int index) {
        return 1;
    }

    @Override
    public final String getLabel(int index) {
        switch(index) {
            case 0:
                // The three headings are joined with "|" to match the row text produced by format.
                return UiStrings.produs + "|" + UiStrings.cantitate + "|" + UiStrings.valoare;
            default:
                return null;
        }
    }

    @Override
    public final String getDescription(int index) {
        if (index == 0) {
            double totalValue = SalesReport.getTotalValueOf(this.report);
            String[][] summaryRows = this.report.getSummaryRows();
            String content = "";

            // summaryRows[0] sets the number of lines, so summaryRows[1] must be at least as long.
            // For example, rows {"A","B"} and {"2","3"} give the lines "A 2" and "B 3".
            for(int i = 0; i < summaryRows[0].length; ++i) {
                content = content + summaryRows[0][i] + " " + summaryRows[1][i] + "\n";
            }

            // A blank line separates the item lines from the upper-cased total label and the total
            // formatted as money.
            String result = content + "\n";
            return result + UiStrings.total.toUpperCase() + AppUtils.formatMoney2(totalValue);
        } else {
            return "";
        }
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return SalesReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object param, int column) {
        // The row text for column 0 is unit, price to three decimals and VAT as money, joined with
        // "|" in the order of the heading. Any other column gives an empty string.
        if (column == 0) {
            String unit = ((ProductDocument)param).unit;
            double price = ((ProductDocument)param).price;
            String vatFormatted = AppUtils.formatMoney2(((ProductDocument)param).vat);
            return unit + "|" + AppUtils.formatThreeDecimals(price) + "|" + vatFormatted;
        } else {
            return "";
        }
    }
}
