/*
 * Backs the table that links sections to stores. Column 0 shows each SectionRow as label-code, and
 * each later column is a checkbox for one store. Ticking or unticking a box adds or removes that
 * store in the row's options vector and refreshes the table.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.SectiiMagaziiPanel;

public final class SectiiTableModel implements TableDataSource {
	private SectiiMagaziiPanel panel;

	public SectiiTableModel(SectiiMagaziiPanel sectiiMagaziiPanel) {
		this.panel = sectiiMagaziiPanel;
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int colIndex, Vector data) {
		SectionRow row = (SectionRow) data.elementAt(rowIndex);

		// Column 0 holds the section name and cannot be edited, so only store columns change
		// anything.
		if (colIndex > 0) {
			boolean checked = ((Boolean) aValue).booleanValue();

			// Column n maps to store n-1 because of the name column; for example, column 3 edits
			// store index 2.
			Object colEntry = SectiiMagaziiPanel.getMagazii(panel).get(colIndex - 1);

			Vector cbEntries = row.options;

			// With multipleStoresPerSection on, unticking removes just this store and other stores
			// stay ticked.
			if (AppSettings2.getInstance().multipleStoresPerSection) {
				if (!checked) {
					cbEntries.remove(colEntry);
				}
			} else {
				// radio entries. clear old entry
				cbEntries.clear();
			}

			if (checked) {
				cbEntries.add(colEntry);
			}

			SectiiMagaziiPanel.getTableModel(panel).fireTableDataChanged();
		}
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		SectionRow section = (SectionRow) data.elementAt(rowIndex);

		switch (columnIndex) {
		case 0:
			return section.label + "-" + section.code;
		default:
			return section.hasOptionLabel(SectiiMagaziiPanel.getColumns(panel)[columnIndex]);
		}
	}
}
