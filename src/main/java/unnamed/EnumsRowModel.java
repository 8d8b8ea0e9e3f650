package unnamed;

import java.util.Vector;

import ro.prinezo.android.foodtablet.Enums;

public final class EnumsRowModel implements TableDataSource
{
	
	

	public final boolean isValidCell(int arg0, int arg1)
	{
		return false;
	}

	public final void setValueAt(Object val, int row, int col, Vector data)
	{
	}

	/**
	 * Read-only view: every cell is non-editable and setValueAt ignores input. Columns 0-3 map to
	 * name, code, phone and notes; others give null.
	 */
	public final Object getValueAt(int row, int col, Vector data) 
	{
		Enums entity = (Enums)data.elementAt(row);
		switch (col)
		{
			case 0 : return entity.name;
			case 1 : return entity.code;
			case 2 : return entity.phone;
			case 3 : return entity.notes;
			default: return null;
		}
	}
	
}
