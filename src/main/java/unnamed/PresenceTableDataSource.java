/*
 * Presents PresenceRecord objects as read-only table rows: no cell counts as valid, writes are
 * ignored, and each read casts the row's element of the data vector.
 */
package unnamed;

import java.util.Vector;

public final class PresenceTableDataSource implements TableDataSource
{
	// ------------------------------------------------------------------------ Exposed
	
	/**
	 * Returns false.
	 */
	public final boolean isValidCell(final int row, final int column)
	{
		return false;
	}
	
	/**
	 * Does nothing.
	 */
	public final void setValueAt(final Object newValue, final int row, final int column, final Vector data)
	{
	}
	
	/**
	 * Uses column to return the field.
	 */
	public final Object getValueAt(final int row, final int column, final Vector data)
	{
		PresenceRecord value;
		
		// A null element gives null for every column. Columns 0 to 4 map to userName, the
		// formatted start, stop and duration, and dateText; any other column gives null.
		value = (PresenceRecord) data.elementAt(row);
		if(value == null)
			return null;
		
		switch(column)
		{
		case 0:
			return value.userName;
		case 1:
			return value.formatStart();
		case 2:
			return value.formatStop();
		case 3:
			return value.formatDuration();
		case 4:
			return value.dateText;
		default:
			return null;
		}
	}
}
