package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Report table that sorts its rows when a column header is clicked (a second click on the same
 * column reverses the order). The rows of the ListTableModel are reordered in place, so a view
 * row is always the same as the model row. The comparator of a column comes from the report
 * (ColumnComparatorProvider) and compares whole rows; without one the cell values are compared as
 * numbers, dates or text.
 */
public class SortableTable extends JTable {
    private ColumnComparatorProvider comparatorProvider;
    private int sortedColumn = -1;
    private boolean ascending = true;

    public SortableTable(TableModel model, ColumnComparatorProvider comparatorProvider) {
        super(model);
        this.comparatorProvider = comparatorProvider;
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn >= 0) {
                    sortByColumn(convertColumnIndexToModel(viewColumn));
                }
            }
        });
    }

    /**
     * Shows new rows (the data of the ListTableModel).
     */
    public final void setData(Vector data) {
        sortedColumn = -1;
        ((ListTableModel) getModel()).setData(data);
    }

    public final void sortByColumn(final int column) {
        if (!(getModel() instanceof ListTableModel)) {
            return;
        }
        final ListTableModel model = (ListTableModel) getModel();
        Vector data = model.data;
        if (data == null || data.isEmpty()) {
            return;
        }
        ascending = column == sortedColumn ? !ascending : true;
        sortedColumn = column;

        final Comparator custom = comparatorProvider != null ? comparatorProvider.getComparator(column) : null;
        final List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < data.size(); i++) {
            rows.add(new Object[]{model.getValueAt(i, column), data.elementAt(i)});
        }
        Comparator<Object[]> comparator = new Comparator<Object[]>() {
            @Override
            public int compare(Object[] r1, Object[] r2) {
                int result = custom != null ? custom.compare(r1[1], r2[1]) : compareValues(r1[0], r2[0]);
                return ascending ? result : -result;
            }
        };
        Collections.sort(rows, comparator);
        data.removeAllElements();
        for (Object[] row : rows) {
            data.addElement(row[1]);
        }
        model.fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareToIgnoreCase(v2.toString());
    }
}
