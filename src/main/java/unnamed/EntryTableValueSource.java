/*
 * Presents Rule objects as read-only table rows: no cell counts as valid, writes are ignored, and
 * each read casts the row's element of the data vector to Rule.
 */
package unnamed;

import java.util.Vector;

public final class EntryTableValueSource implements TableDataSource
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
	 * Returns the Rule field for the given column.
	 */
	public final Object getValueAt(final int row, final int column, final Vector data)
	{
		// Columns 0 to 3 map to name, earlyTollerance, lateTollerance and nightRoundOvertime in
		// that order, and any other column gives null; an element that is not a Rule throws
		// ClassCastException.
		Rule rule = (Rule) data.elementAt(row);
		switch(column)
		{
		case 0:
			return rule.name;
		case 1:
			return rule.earlyTollerance;
		case 2:
			return rule.lateTollerance;
		case 3:
			return rule.nightRoundOvertime;
		default:
			return null;
		}
	}
}
