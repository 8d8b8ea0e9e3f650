/*
 * Maps each DailyReport2 element to three columns: date key, overtime text and bonus text.
 */
package unnamed;

import java.util.Vector;

/**
 * Read-only table over DailyReport2 rows; edits are ignored.
 */
public final class PontajRealOreTableModel implements TableDataSource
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
		// A null element gives null for every column, and an index past 2 gives null too.
		DailyReport2 intrare=(DailyReport2)rezultate.elementAt(row);
		if (intrare==null)
			return null;
		switch (col)
		{
			case 0:
				return intrare.dateKey;

			case 1:
				return intrare.overtimeText;

			case 2:
				return intrare.bonusText;

			default:
				return null;
		}
	}

}
