/*
 * Describes the income report's 14 columns for printed output. Labels come from
 * IntrariReport.columnNames, and each row object is a ReportRow3 formatted column by column. A
 * total line is built from the text the report's total labels show at call time. Title and print
 * criteria are read from the report itself. Column indexes follow the same order as
 * IntrariReportExporter.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.IntrariReport;

public final class IntrariReportTableModel implements ValueSource {

    private IntrariReport report;

    public IntrariReportTableModel(IntrariReport report) {
        this.report = report;
    }

    /**
     * The count is fixed instead of taken from columnNames.length. Adding a report column
     * therefore also means changing this number and the switch in format.
     */
    @Override
    public final int getCount() {
        String[] columns = IntrariReport.columnNames;
        // the report has a fixed number of columns
        return 14;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        return IntrariReport.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        switch (column) {
            // The footer shows a label in the first column and the acquisition and sale totals only
            // under columns 7 and 9. Other columns get an empty description.
            case 0:
                return UiStrings.total;
            case 7:
                return IntrariReport.getTotalAczLabel(this.report).getText();
            case 9:
                return IntrariReport.getTotalVzLabel(this.report).getText();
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
        return IntrariReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Quantity is shown with three decimals and every other numeric column as two-decimal money.
     * Text columns pass through unchanged, and a column past 13 yields null.
     */
    @Override
    public final String format(Object obj, int column) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        switch (column) {
            case 0:
                return intrariSorter.stockName;
            case 1:
                return intrariSorter.supplier;
            case 2:
                return intrariSorter.invoiceNumber;
            case 3:
                return intrariSorter.nirNumber;
            case 4:
                return intrariSorter.invoiceDate;
            case 5:
                return intrariSorter.warehouseName;
            case 6:
                return AppUtils.formatThreeDecimals(intrariSorter.quantity);
            case 7:
                return AppUtils.formatMoney2(intrariSorter.purchasePrice);
            case 8:
                return AppUtils.formatMoney2(intrariSorter.purchaseValue);
            case 9:
                return AppUtils.formatMoney2(intrariSorter.purchaseVat);
            case 10:
                return AppUtils.formatMoney2(intrariSorter.salePrice);
            case 11:
                return AppUtils.formatMoney2(intrariSorter.saleValue);
            case 12:
                return AppUtils.formatMoney2(intrariSorter.saleVat);
            case 13:
                return AppUtils.formatMoney2(intrariSorter.markup);
            default:
                return null;
        }
    }
}
