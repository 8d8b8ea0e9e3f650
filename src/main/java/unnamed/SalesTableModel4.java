/*
 * Concrete Swing table model that shows order lines as four read-only text columns (serving,
 * product, quantity, value), built as plain concatenated text with no MessageFormat patterns. It
 * also reports a type code for each column through ColumnTypeProvider. Rows sit in one Vector:
 * setSales swaps it and fires a full refresh, addSale appends and fires a one-row insert, and the
 * get and set aliases route through getSales, getSale and setSales.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public class SalesTableModel4 extends AbstractTableModel implements ColumnTypeProvider {
	// table columns
	protected String[] _columnNames = { Messages.servire, Messages.produs, Messages.cantitate, Messages.valoare, };

	protected Class[] _columnTypes = { String.class, String.class, String.class, String.class, };

	protected Vector _sales = null;

	/**
	 * Creates a new SalesTableModel object.
	 */
	public SalesTableModel4() {
		_sales = new Vector();
	}

	public final void clear() {
		setSales(new Vector());
	}

	@Override
	public int getColumnCount() {
		return _columnNames.length;
	}

	@Override
	public Class getColumnClass(int column) {
		if (column >= _columnTypes.length) {
			return String.class;
		} else {
			return _columnTypes[column];
		}
	}

	@Override
	public String getColumnName(int column) {
		if (column >= _columnNames.length) {
			return "";
		} else {
			return _columnNames[column];
		}
	}

	@Override
	public final int getColumnType(int column) {
		// Column 1, the product text, reports type 4. Every other index, including out-of-range
		// ones, reports 1.
		switch (column) {
		case 1:
			return 4;
		default:
			return 1;
		}

	}

	public final double getTotal() {
		// Adds up each line's getTotalValue, so lines worth 12.50 and 7.00 total 19.50. An empty
		// vector gives 0.
		double suma = 0;
		for (Iterator i = _sales.iterator(); i.hasNext();) {
			OrderLine sale = (OrderLine) i.next();
			suma += sale.getTotalValue();
		}
		return suma;
	}

	@Override
	public int getRowCount() {
		if (_sales == null) {
			return 0;
		} else {
			return _sales.size();
		}
	}

	public final OrderLine getSale(int position) {
		return (OrderLine) _sales.elementAt(position);
	}

	public final Vector getSales() {
		return _sales;
	}

	public final Vector getItems() {
		return getSales();
	}

	public final Vector getRows() {
		return getSales();
	}

	public final void setItems(Vector sales) {
		setSales(sales);
	}

	public final OrderLine getItemAt(int position) {
		return getSale(position);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (_sales == null) {
			return null;
		}

		if ((rowIndex > _sales.size()) || (rowIndex < 0) || (columnIndex < 0) || (columnIndex >= _columnNames.length)) {
			return null;
		}
		Object toReturn = "";
		OrderLine sale = (OrderLine) _sales.elementAt(rowIndex);
		switch (columnIndex) {
		case 0: {
			String positionName = "";
			// A position of -1 leaves the serving cell empty instead of asking RestLogic for a
			// name.
			if (sale.position != -1) {
				positionName = RestLogic.copyCount().getServingName(sale.position);
			}
			toReturn += positionName;
			break;
		}

		case 1: {
			String itemDescription = sale.description;
			String waiter = sale.name;
			// The waiter is appended in parentheses only when Validators.correctString accepts it.
			if (Validators.correctString(waiter)) {
				itemDescription += (" (" + waiter + ")");
			}
			toReturn += itemDescription;
			break;
		}

		case 2: {
			String valueString = sale.getPriceLabel();
			toReturn += valueString;
			break;
		}

		case 3: {
			String valueString = NumberFormatter.formatMoney2(sale.getTotalValue());
			toReturn += valueString;
			break;
		}
		}
		return toReturn;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public final void addSale(OrderLine sale) {
		_sales.add(sale);
		// The fired range covers only the new last row. For example, with 3 rows after the add
		// it reports rows 2 to 2.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	public final void removeSale(OrderLine sale) {
		// Removes by equality rather than by index, and only when isFree() is true. No table event
		// is fired.
		if (sale.isFree()) {
			_sales.remove(sale);
		}
	}

	public final void setSales(Vector sales) {
		// Null is refused so that addSale and getTotal can keep using _sales without checks. The
		// vector is kept by reference, not copied.
		if (sales == null) {
			throw new NullPointerException("data might not be null");
		}
		_sales = sales;
		fireTableDataChanged();
	}
}
