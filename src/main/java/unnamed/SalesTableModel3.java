/*
 * Read-only three-column table model over a Vector of OrderLine objects, showing product, price
 * label and formatted total as strings. A null _sales gives zero rows and null values. Column
 * indexes 3 and above get an empty name and the String class.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.prinezo.utils.noarch.Validators;

public final class SalesTableModel3 extends AbstractTableModel implements ColumnTypeProvider {
    public static final String[] columnNames = new String[]{UiStrings.produs, UiStrings.cantitate, UiStrings.valoare};
    public static final Class[] columnClasses = new Class[]{String.class, String.class, String.class};
    protected Vector _sales;

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        if (_sales == null) {
            return 0;
        }
        return _sales.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (_sales == null) {
            return null;
        }
        // Outside the checked index range the method returns null instead of a value.
        if (rowIndex <= _sales.size() && rowIndex >= 0 && columnIndex >= 0 && columnIndex < 3) {
            OrderLine oi = (OrderLine) _sales.elementAt(rowIndex);
            String value = "";
            switch (columnIndex) {
                // Column 0 appends the line's name in brackets when it is a valid string, so
                // description Soup with name large gives "Soup (large)". Otherwise the description
                // stands alone.
                case 0 :
                    value = oi.description;
                    String subDescription = oi.name;
                    if (Validators.correctString(subDescription)) {
                        value = new StringBuilder(String.valueOf(value)).append(" (").append(subDescription).append(')').toString();
                        break;
                    }
                    break;
				case 1:
                    // Columns 1 and 2 append to the empty starting string, so they hold just the
                    // price label or the total formatted by AppUtils.formatMoney2.
                    value = new StringBuilder(String.valueOf(value)).append(oi.getPriceLabel()).toString();
                    break;
				case 2:
                    value = new StringBuilder(String.valueOf(value)).append(AppUtils.formatMoney2(oi.getTotalValue())).toString();
                    break;
			}
            return value;
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex >= 3) {
            return String.class;
        }
        return columnClasses[columnIndex];
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex >= 3) {
            return "";
        }
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnType(int columnIndex) {
        // Column 0 reports type 4 and every other column type 1.
        switch (columnIndex) {
			case 0:
                return 4;
			default:
                return 1;
        }
    }
}
