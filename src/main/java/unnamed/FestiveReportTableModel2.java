/*
 * Adapts a FestiveReport to ValueSource so the report generator can print it. Labels come from
 * FestiveReport.columnNames and footer text from the report's total, profit and cost labels. Each
 * FestiveReportRow cell is formatted as a date, plain text or a money amount. The title is the
 * report's name and the properties are its print criteria.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveReport;
import ro.prinezo.utils.noarch.Formatters;

public final class FestiveReportTableModel2 implements ValueSource {
    private FestiveReport report;

    public FestiveReportTableModel2(FestiveReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        // number of report columns
        String[] columnNames = FestiveReport.columnNames;
        // Fixed at five. getDescription and format handle exactly columns 0 to 4 and return null
        // for any other index.
        return 5;
    }

    @Override
    public final int getValueCode(int column) {
        return 1;
    }

    @Override
    public final String getLabel(int column) {
        // Indexes the static array directly, so a column past its end throws
        // ArrayIndexOutOfBoundsException.
        return FestiveReport.columnNames[column];
    }

    @Override
    public final String getDescription(int column) {
        // Column 0 shows the Messages.total caption and column 1 is blank. Columns 2 to 4 copy the
        // text the report's labels hold at the moment of export, so the footer matches what is on
        // screen.
        switch (column) {
            case 0:
                return Messages.total;
            case 1:
                return "";
            case 2:
                return FestiveReport.getTotalLabel(report).getText();
            case 3:
                return FestiveReport.getProfitLabel(report).getText();
            case 4:
                return FestiveReport.getCostLabel(report).getText();
        }
        return null;
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return FestiveReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String format(Object o, int column) {
        // Row objects must be FestiveReportRow, or the cast throws ClassCastException. Columns 2
        // to 4 pass amount, discount and total through formatMoney2.
        FestiveReportRow c = (FestiveReportRow) o;
        switch (column) {
            case 0:
                return Formatters.DATE_FORMAT_RO.format(c.date);
            case 1:
                return c.description;
            case 2:
                return NumberFormatter.formatMoney2(c.amount);
            case 3:
                return NumberFormatter.formatMoney2(c.discount);
            case 4:
                return NumberFormatter.formatMoney2(c.total);
        }
        return null;
    }
}
