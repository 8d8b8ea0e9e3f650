/*
 * Describes the client payments report for output. Labels come from the report's columnNames, each
 * PaymentRow is formatted column by column, and footer descriptions pull the total labels from the
 * report at call time.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.IncasariClientiReport;

public final class IncasariClientiReportModel implements ValueSource {

    private IncasariClientiReport report;

    public IncasariClientiReportModel(IncasariClientiReport parent) {
        this.report = parent;
    }

    @Override
    public int getCount() {
        // the report has four columns
        return 4;
    }

    /**
     * Every column reports the same value code, 1.
     */
    @Override
    public int getValueCode(int col) {
        return 1;
    }

    @Override
    public String getLabel(int col) {
        return IncasariClientiReport.columnNames[col];
    }

    @Override
    public String getDescription(int col) {
        // Only columns 0 and 3 carry footer text. Column 3 reads the collected-total label when
        // called, so it shows whatever total the report last displayed.
        switch (col) {
            case 0:
                return UiStrings.total;
            case 3:
                return IncasariClientiReport.getTotalCollectedLabel(report).getText();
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
        return IncasariClientiReport.getPrintCriteria(report);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String format(Object applyWhich, int col) {
        // applyWhich must be a PaymentRow; columns outside 0–3 yield null.
        PaymentRow row = (PaymentRow) applyWhich;
        switch (col) {
            case 0:
                return row.client;
            case 1:
                return row.documentNumber;
            case 2:
                return row.date;
            case 3:
                return AppUtils.formatMoney2(row.amount);
            default:
                return null;
        }
    }
}
