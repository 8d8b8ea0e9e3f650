package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.AprovizionareReport;

/**
 * Print source for the supply report: its title, the table's columns and the values its rows show.
 */
public final class AprovizionareReportModel implements ValueSource {

    private AprovizionareReport report;

    public AprovizionareReportModel(AprovizionareReport report) {
        this.report = report;
    }

    @Override
    public final int getCount() {
        return AprovizionareReport.getTableModel(report).getColumnCount();
    }

    @Override
    public final int getValueCode(int col) {
        return 1;
    }

    @Override
    public final String getLabel(int col) {
        return AprovizionareReport.getTableModel(report).getColumnName(col);
    }

    @Override
    public final String getDescription(int col) {
        return "";
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties() {
        return AprovizionareReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String format(Object data, int col) {
        ListTableModel table = AprovizionareReport.getTableModel(report);
        return String.valueOf(table.getValueAt(table.data.indexOf(data), col));
    }
}
