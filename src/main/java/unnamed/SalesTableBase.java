/*
 * Abstract Swing table model that shows order lines as four read-only text columns: serving,
 * product, quantity and value. Subclasses supply three MessageFormat patterns, and a null pattern
 * makes getValueAt fall back to plain concatenated text. Rows sit in one Vector. setSales swaps it
 * and fires a full refresh, addSale appends and fires a one-row insert, and the get, set and clear
 * aliases route through getSale, getSales and setSales.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public abstract class SalesTableBase extends AbstractTableModel {
	// table columns
	protected String[] _columnNames = { Messages.servire, Messages.produs, Messages.cantitate, Messages.valoare, };
	protected Class[] _columnTypes = { String.class, String.class, String.class, String.class, };
	protected Vector _sales = null;

	public abstract MessageFormat getItemFormat();

	public abstract MessageFormat getQuantityFormat();

	public abstract MessageFormat getPriceFormat();

	/**
	 * Creates a new SalesTableModel object.
	 */
	public SalesTableBase() {
		_sales = new Vector();
	}

	public final void clear() {
		setSales(new Vector());
	}

	/** {@inheritDoc} */
	@Override
	public int getColumnCount() {
		return _columnNames.length;
	}

	/** {@inheritDoc} */
	@Override
	public Class getColumnClass(int column) {
		// Columns past the declared arrays fall back to String and an empty name instead of
		// throwing.
		if (column >= _columnTypes.length) {
			return String.class;
		} else {
			return _columnTypes[column];
		}
	}

	/** {@inheritDoc} */
	@Override
	public String getColumnName(int column) {
		if (column >= _columnNames.length) {
			return "";
		} else {
			return _columnNames[column];
		}
	}

	/**
	 * Totalul.
	 * 
	 * @return suma comenzilor vandute
	 */
	public final double getTotal() {
		// Summed by RestLogic.totalPrice over all rows, which is computed differently from
		// getTotalValue below.
		return RestLogic.totalPrice(_sales);
	}

	/** {@inheritDoc} */
	@Override
	public int getRowCount() {
		if (_sales == null) {
			return 0;
		} else {
			return _sales.size();
		}
	}

	public final void setItemAt(OrderLine sale, int position) {
		// Replaces the row in place but fires no table event, unlike setSales and addSale.
		_sales.setElementAt(sale, position);
	}

	public final void setData(Vector sales) {
		setSales(sales);
	}

	public final OrderLine getSale(int position) {
		return (OrderLine) _sales.elementAt(position);
	}

	/** {@inheritDoc} */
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
		case 0:
			String positionName = "";
			// A position of -1 gives an empty serving cell instead of a lookup.
			if (sale.position != -1) {
				positionName = RestLogic.copyCount().getServingName(sale.position);
			}
			toReturn += positionName;
			break;

		case 1:
			String itemDescription = sale.description;
			String waiter = sale.name;
			MessageFormat itemFormat = getItemFormat();
			// With a pattern, the arguments are the description, then the waiter as " (name)" when
			// Validators.correctString accepts it, then " (unit price)". Without a pattern, an
			// accepted waiter is appended to the description, so Soup and W give "Soup (W)".
			if (itemFormat != null) {
				if (Validators.correctString(waiter)) {
					waiter = " (" + waiter + ")";
				}
				Object preturi = " (" + NumberFormatter.formatMoney2(sale.unitPrice) + ")";
				toReturn = NumberFormatter.formatMessage(itemFormat, itemDescription, waiter, preturi);
			} else {
				if (Validators.correctString(waiter)) {
					itemDescription += (" (" + waiter + ")");
				}
				toReturn += itemDescription;
			}
			break;

		case 2:
			MessageFormat qFormat = getQuantityFormat();
			// The pattern gets extraPrice and basePrice at three decimals as arguments 0 and 1.
			// The fallback shows getPriceLabel.
			if (qFormat != null) {
				String preturi = NumberFormatter.formatThreeDecimals(sale.extraPrice);
				String valueString2 = NumberFormatter.formatThreeDecimals(sale.basePrice);
				toReturn = NumberFormatter.formatMessage(qFormat, preturi, valueString2);
			} else {
				String valueString = sale.getPriceLabel();
				toReturn += valueString;
			}
			break;

		case 3:
			MessageFormat vFormat = getPriceFormat();
			String valueString1;
			// Both branches format getTotalValue at two decimals; the pattern only wraps that
			// text.
			if (vFormat != null) {
				valueString1 = NumberFormatter.formatMoney2(sale.getTotalValue());
				toReturn = NumberFormatter.formatMessage(vFormat, valueString1);
			} else {
				valueString1 = NumberFormatter.formatMoney2(sale.getTotalValue());
				toReturn += valueString1;
			}
			break;
		}
		return toReturn;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 * Seteaza noul model cu care se colaboreaza se refresuieste tabelul.
	 * 
	 * @param sales
	 *            Vectorul care se lipeste de model
	 */
	public final void setSales(Vector sales) {
		// Null is refused so that addSale and getTotalValue can use _sales without checks. The
		// vector is kept by reference, so later outside changes to it fire no events.
		if (sales == null) {
			throw new NullPointerException("data might not be null");
		}
		_sales = sales;
		fireTableDataChanged();
	}

	/**
	 * Adauga comanda in tabel.
	 */
	public final void addSale(OrderLine sale) {
		_sales.add(sale);
		// The fired range covers only the new last row.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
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

	public final OrderLine getItem(int position) {
		return getSale(position);
	}

	public final OrderLine getRow(int position) {
		return getSale(position);
	}

	public final void clearRows() {
		clear();
	}

	public final void removeSale(OrderLine sale, int index) {
		// Removes by index, and only when isFree() is true. The sale itself is only tested, and no
		// table event is fired.
		if (sale.isFree()) {
			_sales.remove(index);
		}
	}

	public final double getTotalValue() {
		// Multiplies tip by basePrice for each line, so lines (2, 5.0) and (1, 3.5) give 13.5. An
		// empty vector gives 0.
		double sum = 0;
		for (Iterator i = _sales.iterator(); i.hasNext();) {
			OrderLine orderLine = (OrderLine) i.next();
			sum += (orderLine.tip * orderLine.basePrice);
		}
		return sum;
	}
}
