package unnamed;

import java.util.Map;
import java.util.Vector;

import ro.ixsanix.restaurant.base.reports.CustomReportsPanel;

/**
 * Cells of a custom report: each row is a map from the column's shown name to its value, read
 * in the order of the report's column titles; nothing is editable.
 */
public final class CustomReportColumnModel implements TableDataSource {

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        Map values = (Map) data.elementAt(row);
        String[] titles = CustomReportsPanel.getColumnTitles();
        if (titles == null || column >= titles.length)
            return null;
        return values.get(titles[column]);
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    }
}
