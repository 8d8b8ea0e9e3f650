/*
 * Read-only table source for shift bounds that shows each bound's start and stop times in the time
 * format.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class ShiftTableModel implements TableDataSource {
	@Override
	public final void setValueAt(Object aValue, int row, int column,
			Vector data) {
		// do nothing
	}

	/**
	 * No cell can be edited, which is why setValueAt does nothing.
	 */
	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		ShiftBound record = (ShiftBound) data.elementAt(rowIndex);
		// Column 0 shows the start time and column 1 the stop time. Any other column returns null.
		switch (columnIndex) {
		case 0:
			return Formatters.TIME_FORMAT.format(record.start);
		case 1:
			return Formatters.TIME_FORMAT.format(record.stop);
		}
		return null;
	}

}
