/*
 * Describes a ClientiPeZileReport for printing: seven columns labelled from the report's static
 * columns array, each with value code 1, a title from the report name and print criteria from the
 * report. format turns a DocumentLine into the text of one column. getDescription supplies text
 * only under columns 0, 5 and 6, reading the totals from labels on the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ClientiPeZileReport;

public final class ClientiPeZileTableModel implements ValueSource {

    private ClientiPeZileReport report;

    public ClientiPeZileTableModel(ClientiPeZileReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // The count is fixed at 7 whatever the array's length, so columns must hold at least seven
        // labels for getLabel to answer each index.
        String[] columns = ClientiPeZileReport.columns;
        return 7;
    }

    @Override
    public final int getValueCode(int i) {
        return 1;
    }

    @Override
    public final String getLabel(int i) {
        return ClientiPeZileReport.columns[i];
    }

    @Override
    public final String getDescription(int row) {
        String s;
        switch (row) {
            case 0: /* '\0' */
                s = UiStrings.total;
                break;

            case 5: /* '\005' */
                // Columns 5 and 6 copy whatever text the report's total labels show at the moment
                // of the call, so the report must have filled those labels first.
                s = ClientiPeZileReport.getTotalSumaLabel(report).getText();
                break;

            case 6: /* '\006' */
                s = ClientiPeZileReport.getTotalDiscountLabel(report).getText();
                break;

            default:
                // Every other column gets an empty string, not null.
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
        return ClientiPeZileReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object obj, int col) {
        String s;
        DocumentLine documentline;
        documentline = (DocumentLine) obj;
        switch (col) {
            case 0: /* '\0' */
                s = documentline.formatDate();
                break;

            case 1: /* '\001' */
                s = documentline.name;
                break;

            case 2: /* '\002' */
                s = documentline.description;
                break;

            case 3: /* '\003' */
                s = documentline.code;
                break;

            case 4: /* '\004' */
                // Quantity is turned into text by appending the double, so 3.0 prints as "3.0",
                // not in the money format of the next two columns.
                s = (new StringBuilder()).append(documentline.quantity).toString();
                break;

            case 5: /* '\005' */
                s = AppUtils.formatMoney2(documentline.price);
                break;

            case 6: /* '\006' */
                s = AppUtils.formatMoney2(documentline.total);
                break;

            default:
                // Unknown columns give null.
                s = null;
                break;
        }
        return s;
    }
}
