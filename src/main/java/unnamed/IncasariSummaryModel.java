/*
 * Presents an IncasariReport for printing as a single pipe-separated column. The label joins three
 * UiStrings captions, and format turns a ProductDetails into title, total and discount.
 * getDescription builds one line per section from the report's section totals, followed by the
 * overall amount.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.IncasariReport;

public final class IncasariSummaryModel implements ValueSource {

    private IncasariReport report;

    public IncasariSummaryModel(IncasariReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final int getValueCode(int i) {
        return 1;
    }

    @Override
    public final String getLabel(int i) {
        String s;
        switch (i) {
            case 0: /* '\0' */
                s = UiStrings.produs + "|" + UiStrings.cantitate + "|" + UiStrings.valoare;
                break;

            default:
                s = null;
                break;
        }
        return s;
    }

    @Override
    public final String getDescription(int i) {
        String s;
        if (i == 0) {
            // The grand total comes from getReportData, while the section lines come from
            // computeSectionTotals, which must return two parallel rows, as[0] and as[1], with
            // as[1] at least as long as as[0].
            double d = IncasariReport.totalAmount(IncasariReport.getReportData(report));
            String as[][] = report.computeSectionTotals();
            String sectionLines = "";
            int j = 0;
            // Each pass appends as[0][j], a space, as[1][j] and a newline. With as[0]={A,B} and
            // as[1]={1,2}, the text becomes "A 1\nB 2\n\n", followed by UiStrings.total, a space
            // and the formatted amount.
            do {
                // An empty as[0] skips the loop and leaves only the blank line and the total.
                if (j >= as[0].length) {
                    break;
                }
                sectionLines = sectionLines + as[0][j] + " " + as[1][j] + "\n";
                j++;
            } while (true);
            sectionLines = sectionLines + "\n";
            String description = sectionLines + UiStrings.total + " " + AppUtils.formatMoney2(d);
            s = description;
        } else {
            s = "";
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
        if (col == 0) {
            ProductDetails productdetails1 = (ProductDetails) obj;
            String title = productdetails1.title;
            double d = productdetails1.total;
            String discount = AppUtils.formatMoney2(productdetails1.discount);
            // The total uses formatThreeDecimals, while the discount uses formatMoney2.
            s = title + "|" + AppUtils.formatThreeDecimals(d) + "|" + discount;
        } else {
            s = "";
        }
        return s;
    }
}
