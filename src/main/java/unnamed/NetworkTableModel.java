/*
 * Exposes host, port and monitor flag of each NetworkRecord as three table columns and writes
 * edits back before asking the ReteaPanel's table model to refresh that row.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.monitor.gui.ReteaPanel;

public final class NetworkTableModel implements TableDataSource {
	
	private ReteaPanel panel;

	public NetworkTableModel(final ReteaPanel panel1) {
		panel = panel1;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector dataVector) {
		final NetworkRecord record = (NetworkRecord)dataVector.elementAt(rowIndex);
		switch(columnIndex) {
			case 0:
				return record.host;
			case 1:
				return record.port;
			case 2:
				return record.monitor;
		default:return "out of bounds";
		}
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int columnIndex) {
		// Every column is editable exactly while the panel is in edit mode.
		return ReteaPanel.isEditMode(panel);
	}

	@Override
	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex, final Vector dataVector) {
			final NetworkRecord record = (NetworkRecord) dataVector.elementAt(rowIndex);
			// A column index outside 0 to 2 changes nothing, but the row update below is still
			// fired.
			switch (columnIndex) {
				case 0:
					record.host = (String) aValue;
					break;
				case 1:
					record.port = (String) aValue;
					break;
				case 2:
					record.monitor = (Boolean) aValue;
					break;
		}
		
		ReteaPanel.getTableModel(panel).fireTableRowsUpdated(rowIndex, rowIndex);
		
	}

}
