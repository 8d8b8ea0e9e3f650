/*
 * Maps DiskRecord fields to five table columns for a table model that passes in its own data
 * vector, and writes edits back into the record before asking the panel's table model to repaint
 * that row.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.monitor.gui.DiskPanel;

/**
 * model pentru tabela cu discuri
 */
public final class DiskTableModel implements TableDataSource {
	
	private DiskPanel diskPanel;

	/**
	 * constructor
	 * 
	 * @param diskPanel1 panelul care-l incapsuleaza 
	 */
	public DiskTableModel(DiskPanel diskPanel1) {
		diskPanel = diskPanel1;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex, final Vector dataVector) {
		
		final DiskRecord record = (DiskRecord)dataVector.elementAt(rowIndex);
		// Columns 0 to 4 are label, free space, warning, critical and monitor; any other index
		// returns the text "out of bounds" instead of throwing.
		switch(columnIndex){
		case 0:
			return record.label;
		case 1:
			return record.freeSpace;
		case 2:
			return record.warning;
		case 3:
			return record.critical;
		case 4:
			return record.monitor;
		default:
			return "out of bounds";
		}
	}

	@Override
	public final boolean isValidCell(final int rowIndex, final int columnIndex) {
		// Nothing is editable outside the panel's edit mode; inside it only columns 2 to 4 are, so
		// label and free space stay read-only.
		if (DiskPanel.isEditMode(diskPanel) == false) {
			return false;
		}
		if (columnIndex > 1) {
				return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex, final Vector dataVector) {
		System.out.println("setValue");
			final DiskRecord diskRecord = (DiskRecord)dataVector.elementAt(rowIndex);
			switch (columnIndex) {
			case 0:
				diskRecord.label = (String)aValue;
				break;
			case 1:
				diskRecord.setFreeSpace(((Integer)aValue).intValue());
				break;
			case 2:
				// A cleared threshold cell arrives as null and is stored as 0.
				if (aValue == null) {
					diskRecord.warning = 0;
				} else {
					diskRecord.warning = ((Integer)aValue).intValue();
				}
				break;
			case 3:
				if (aValue == null) {
					diskRecord.critical = 0;
				} else {
					diskRecord.critical = ((Integer)aValue).intValue();
				}
				break;
			case 4:
				diskRecord.monitor = ((Boolean)aValue).booleanValue();
				break;
			default:
				break;
		}
		
		// Firing the update for just this row makes the table re-read its cells and re-run the
		// renderer for it.
		DiskPanel.getTableModel(diskPanel).fireTableRowsUpdated(rowIndex, rowIndex);
		
	}
	
}
