/*
 * Describes the supplier entries report for printing. Labels come from the report's columnNames,
 * and each column has a value code. Footer descriptions are read from the report's total labels,
 * and format turns each IntrariFurnizoriRow into the same twelve cell texts the table shows.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport;

public final class IntrariFurnizoriReportModel implements ValueSource {

    private IntrariFurnizoriReport report;

    public IntrariFurnizoriReportModel(IntrariFurnizoriReport parent) {
        this.report = parent;
    }

    @Override
    public int getCount() {
        // the report has twelve columns
        return 12;
    }

    @Override
    public int getValueCode(int col) {
        // Columns 0 and 2 report code 2; every other column, including indexes outside the twelve,
        // reports 1.
        switch (col) {
            case 0:
                return 2;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public String getLabel(int col) {
        return IntrariFurnizoriReport.columnNames[col];
    }

    @Override
    public String getDescription(int col) {
        // Column 0 carries the total caption, and columns 4 to 9 copy the report's total labels as
        // they read at call time, so they show whatever totals the report last displayed. Every
        // other column gets an empty string.
        switch (col) {
            case 0:
                return UiStrings.total;
            case 4:
                return IntrariFurnizoriReport.getTotalValFurnizor(report).getText();
            case 5:
                return IntrariFurnizoriReport.getTotalTvaFurnizor(report).getText();
            case 6:
                return IntrariFurnizoriReport.getTotalGeneralFurnizor(report).getText();
            case 7:
                return IntrariFurnizoriReport.getTotalAdaos(report).getText();
            case 8:
                return IntrariFurnizoriReport.getTotalValVz(report).getText();
            case 9:
                return IntrariFurnizoriReport.getTotalTva(report).getText();
            default:
                return "";
        }
    }

    @Override
    public String getTitle() {
        return report.getName();
    }

    @Override
    public Hashtable getProperties() {
        return IntrariFurnizoriReport.getPrintCriteria(report);
    }

    @Override
    public boolean isEnabled() {
        // Unlike the client payments model, this one returns true.
        return true;
    }

    @Override
    public String format(Object applyWhich, int col) {
        // applyWhich must be an IntrariFurnizoriRow; column indexes outside 0–11 give null.
        IntrariFurnizoriRow row = (IntrariFurnizoriRow) applyWhich;
        switch (col) {
            case 0:
                return row.code;
            case 1:
                return row.description;
            case 2:
                return row.invoiceNumber;
            case 3:
                return row.invoiceSeries;
            case 4:
                // Quantity is formatted with two decimals through formatMoney2, like the money
                // columns.
                return AppUtils.formatMoney2(row.quantity);
            case 5:
                return row.getPurchaseValueText();
            case 6:
                return AppUtils.formatMoney2(row.unitPrice);
            case 7:
                return AppUtils.formatMoney2(row.vatRate);
            case 8:
                return AppUtils.formatMoney2(row.vatValue);
            case 9:
                return AppUtils.formatMoney2(row.netValue);
            case 10:
                return row.getSalePriceText();
            case 11:
                return AppUtils.formatMoney2(row.totalValue);
            default:
                return null;
        }
    }
}
