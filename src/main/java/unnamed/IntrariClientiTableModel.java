/*
 * Read-only table data for PresenceRecord rows: edits are ignored, no cell is editable, and each
 * record shows user name, start, stop and date text.
 */
package unnamed;

import java.util.Vector;

public final class IntrariClientiTableModel implements TableDataSource
{
	public final void setValueAt(Object value,int row,int column,Vector elements)
	{
	}
	public final boolean isValidCell(int row,int col)
	{
		return false;
	}

	public final Object getValueAt(int row,int col,Vector rezultate)
	{
		PresenceRecord intrare=(PresenceRecord)rezultate.elementAt(row);
		// A null element yields null for every column.
		if (intrare==null)
			return null;
		switch (col)
		{
			case 0:
				return intrare.userName;

			case 1:
				return intrare.formatStart();

			case 2:
				return intrare.formatStop();

			case 3:
				return intrare.dateText;
				
			default:
				return null;
		}
	}

}
