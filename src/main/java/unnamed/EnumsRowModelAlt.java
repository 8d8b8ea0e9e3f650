package unnamed;

import java.util.Vector;

import ro.prinezo.android.foodtablet.Enums;

public final class EnumsRowModelAlt implements TableDataSource
{


	public final boolean isValidCell(int row, int col)
	{
		return false;
	}

	public final void setValueAt(Object val, int row, int col, Vector data)
	{
	}

	/**
	 * Same column layout as EnumsRowModel: 0-3 are last name, first name, address and
	 * identity act, any other column null, and no cell is editable.
	 */
	public final Object getValueAt(int row, int col, Vector data) 
	{
		Enums entity = (Enums)data.elementAt(row);
		switch (col)
		{
			case 0 : return entity.lastName;
			case 1 : return entity.firstName;
			case 2 : return entity.address;
			case 3 : return entity.passportInfo;
			default : return null;
		}
	}
	
}
