/*
 * Read-only table source for consumption rows. Each row is a StockItem, shown as its name, its
 * cost with three decimals, and its minimum and maximum as money. setValueAt ignores edits and no
 * cell reports itself editable.
 */
package unnamed;

import java.util.Vector;

public final class ConsumRowTableModel implements TableDataSource {
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex, Vector data) {}
	@Override
	public boolean isValidCell(int rowIndex, int columnIndex) { return false; }
	@Override
	public Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		StockItem row = (StockItem)data.get(rowIndex);
		Object result = null;
		// Column indexes other than 0 to 3 return null.
		switch(columnIndex) {
		case 0:
			result = row.name;
			break;
		case 1:
			result = AppUtils.formatThreeDecimals(row.cost);
			break;
		case 2:
			result = AppUtils.formatMoney2(row.minimum);
			break;
		case 3:
			result = AppUtils.formatMoney2(row.maximum);
			break;
		}
		return result;
	}
}
