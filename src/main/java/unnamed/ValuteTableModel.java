package unnamed;

import java.util.Vector;

/**
 * Read-only model of the currencies list: name, principal flag and parity to the principal
 * currency.
 */
public final class ValuteTableModel implements TableDataSource {

	@Override
	public final Object getValueAt(int row, int col, Vector items) {
		Currency valuta = (Currency) items.elementAt(row);
		Object result = "";
		switch (col) {
		case 0:
			result = valuta.name;
			break;
		case 1:
			result = Boolean.valueOf(valuta.principal);
			break;
		case 2:
			result = String.valueOf(valuta.parity);
			break;
		}
		return result;
	}

	@Override
	public final boolean isValidCell(int row, int col) {
		return false;
	}

	@Override
	public final void setValueAt(Object newValue, int row, int col, Vector records) {}
}
