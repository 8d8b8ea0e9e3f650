/*
 * Print layout for the undelivered-sales report. It supplies three columns labelled from the
 * report's column names, a title taken from the report name, print criteria from the report, and a
 * text value for each SalesSummary row.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.VanzariNedescarcateReport;

public final class ReportRowsModel implements ValueSource {
    private VanzariNedescarcateReport report;

    public ReportRowsModel(VanzariNedescarcateReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        String[] columnNames = VanzariNedescarcateReport.columnNames;
        // The count is fixed at 3 to match the three columns handled by format, not the length of
        // columnNames.
        return 3;
    }

    @Override
    public final int getValueCode(int column) {
        // Every column gets value code 1.
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        return VanzariNedescarcateReport.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        // No column has a description line.
        return "";
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return VanzariNedescarcateReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     * Same column mapping as ReportCellProvider: series, number and the value to three decimals;
     * other indexes give null.
     */
    @Override
    public final String format(Object row, int column) {
        SalesSummary summary = (SalesSummary)row;
        switch(column) {
            case 0:
                return summary.series;
            case 1:
                return summary.number;
            case 2:
                return AppUtils.formatThreeDecimals(summary.value);
            default:
                return null;
        }
    }
}
