/*
 * Print layout for the sales report. It describes the columns through their number, labels, value
 * codes and footer texts, and turns each ProductDocument row into column text. The column labels
 * and the print criteria come from static helpers on SalesReport, and the footer totals are
 * computed from the report each time they are asked for. Unlike the other sales layouts, it
 * reports itself as enabled.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class SalesColumnsModel implements ValueSource {
    private SalesReport report;

    public SalesColumnsModel(SalesReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // The column count always follows the report's column name array, so labels and count stay
        // in step.
        return SalesReport.getColumnNames().length;
    }

    @Override
    public final int getValueCode(int column) {
        // Only columns 2 and 3 differ, with codes 2 and 3. Every other index, including those past
        // 8, gets 1.
        switch(column) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 1;
            case 6:
                return 1;
            case 7:
                return 1;
            case 8:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final String getLabel(int column) {
        return SalesReport.getColumnNames()[column];
    }

    @Override
    public final String getDescription(int column) {
        // The footer puts the total label under column 0, the report's total value under column 6,
        // and the calculated total price under column 7. Every other column stays blank.
        switch(column) {
            case 0:
                return UiStrings.total;
            case 6:
                // Both totals are recomputed from the report on each call.
                return AppUtils.formatMoney2(SalesReport.getTotalValueOf(this.report));
            case 7:
                return AppUtils.formatMoney2(SalesReport.calculateTotalPrice(this.report));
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
        return SalesReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object row, int column) {
        ProductDocument document;
        // A null row gives null for every column instead of failing on the cast fields.
        if ((document = (ProductDocument)row) == null) {
            return null;
        } else {
            switch(column) {
                case 0:
                    return document.reference;
                case 1:
                    return document.code;
                case 2:
                    return document.name;
                case 3:
                    return document.unit;
                case 4:
                    // Price is shown to three decimals, while costs and VAT use the two-decimal
                    // money format.
                    return AppUtils.formatThreeDecimals(document.price);
                case 5:
                    return AppUtils.formatMoney2(document.costs);
                case 6:
                    return AppUtils.formatMoney2(document.vat);
                case 7:
                    return document.remark;
                case 8:
                    return document.supplier;
                default:
                    return null;
            }
        }
    }
}
