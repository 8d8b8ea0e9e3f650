/*
 * Presents one BonReport through the ValueSource interface: a single entry labelled from the
 * shared BonReport.reportNames table, the report's name as title and its print criteria as
 * properties.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.base.reports.BonReport;

public final class BonReportTableModel implements ValueSource {
    private BonReport report;


    public BonReportTableModel(final BonReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        final String[] names = BonReport.reportNames;
        // The count is fixed at one, so callers see exactly one entry.
        return 1;
    }

    @Override
    public final int getValueCode(final int index) {
        return 1;
    }

    @Override
    public final String getLabel(final int key) {
        // The key indexes reportNames directly and must lie within that array's bounds.
        return BonReport.reportNames[key];
    }

    @Override
    public final String getDescription(final int reportCode) {
        return "";
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return BonReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(final Object obj, final int type) {
        // Assumes obj is a String; any other type fails the cast.
        return (String) obj;
    }
}
