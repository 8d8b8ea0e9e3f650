/*
 * Table data for the menu list: column 0 shows the name and column 1 the active flag, which is the
 * only editable cell.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriPanel;

public final class MeniuriTableModel implements TableDataSource {
	private MeniuriPanel panel;

	public MeniuriTableModel(final MeniuriPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void setValueAt(Object aValue, int row, int col, Vector tableRows) {
		// Edits in column 1 must carry a Boolean; the new state is written through updateRecord
		// together with the row's name, stockLevel, code, description and barcode.
		if (col == 1) {
			ProductRecord2 md = (ProductRecord2)tableRows.elementAt(row);
			Boolean state = (Boolean)aValue;
			MeniuriPanel.getLogic(panel).updateRecord(md.name,
					state.booleanValue(), 
					md.stockLevel,
					md.code, md.description, md.barcode);
		}
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		if (column == 1)
			return true;
		return false;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector tableRows) {
		ProductRecord2 sd = (ProductRecord2)tableRows.elementAt(rowIndex);
		switch (columnIndex) {
		case 0:
			return sd.name;
		case 1: {
			return sd.active;
		}
		}
		return null;
	}
}
