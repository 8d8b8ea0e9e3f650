/*
 * Describes an IncasariReport for printing. The column count and labels come from the report's
 * column names, and format maps a ProductDetails to the text of each of seven columns.
 * getDescription fills a totals row with UiStrings.total under column 0 and the formatted total
 * amount under column 5.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.IncasariReport;

public final class IncasariTableModel implements ValueSource {

    private IncasariReport report;

    public IncasariTableModel(IncasariReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // The count follows the length of getColumnNames, while format only has cases for the
        // first seven columns and returns null for any others.
        return IncasariReport.getColumnNames().length;
    }

    @Override
    public final int getValueCode(int i1) {
        int i;
        // Every column gets value code 1 except column 2, which gets 4, and indexes outside 0 to 6
        // also fall back to 1.
        switch (i1) {
            case 0: /* '\0' */
                i = 1;
                break;

            case 1: /* '\001' */
                i = 1;
                break;

            case 2: /* '\002' */
                i = 4;
                break;

            case 3: /* '\003' */
                i = 1;
                break;

            case 4: /* '\004' */
                i = 1;
                break;

            case 5: /* '\005' */
                i = 1;
                break;

            case 6: /* '\006' */
                i = 1;
                break;

            default:
                i = 1;
                break;
        }
        return i;
    }

    @Override
    public final String getLabel(int i) {
        return IncasariReport.getColumnNames()[i];
    }

    @Override
    public final String getDescription(int i) {
        String s;
        switch (i) {
            case 0: /* '\0' */
                s = UiStrings.total;
                break;

            case 5: /* '\005' */
                // The total is recomputed from getData on each call, whereas IncasariSummaryModel
                // totals getReportData.
                double d = IncasariReport.totalAmount(IncasariReport.getData(report));
                s = AppUtils.formatMoney2(d);
                break;

            default:
                s = "";
                break;
        }
        return s;
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return IncasariReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object obj, int col) {
        String s;
        ProductDetails productdetails;
        productdetails = (ProductDetails) obj;
        // A null row gives null for every column rather than throwing.
        if (productdetails == null) {
            s = null;
            return s;
        }
        switch (col) {
            case 0: /* '\0' */
                s = productdetails.name;
                break;

            case 1: /* '\001' */
                s = productdetails.subtitle;
                break;

            case 2: /* '\002' */
                s = productdetails.title;
                break;

            case 3: /* '\003' */
                // Total uses formatThreeDecimals, and tax and discount use formatMoney2, the same
                // formatting as SalesRowModel.
                s = AppUtils.formatThreeDecimals(productdetails.total);
                break;

            case 4: /* '\004' */
                s = AppUtils.formatMoney2(productdetails.tax);
                break;

            case 5: /* '\005' */
                s = AppUtils.formatMoney2(productdetails.discount);
                break;

            case 6: /* '\006' */
                s = productdetails.comment;
                break;

            // Columns past 6 give null.
            default:
                s = null;
                break;
        }
        return s;
    }
}
