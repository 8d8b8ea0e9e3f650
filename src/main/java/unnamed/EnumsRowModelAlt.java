package unnamed;

import java.util.Vector;

import ro.prinezo.android.foodtablet.Enums;

public final class EnumsRowModelAlt implements TableDataSource
{


	public final boolean isValidCell(int arg0, int arg1)
	{
		return false;
	}

	public final void setValueAt(Object val, int row, int col, Vector data)
	{
	}

	/**
	 * Same column layout as EnumsRowModel: 0-3 are name, code, phone and notes, any other column
	 * null, and no cell is editable.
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
			default : return null;
		}
	}
	
}
