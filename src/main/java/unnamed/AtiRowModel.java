/*
 * Read-only table source for ClientInfo rows: no cell is editable, and setValueAt ignores its
 * input.
 */
package unnamed;

import java.util.Vector;

public final class AtiRowModel implements TableDataSource
{
	

	public final boolean isValidCell(int row, int col)
	{
		return false;
	}

	public final void setValueAt(Object val, int row, int col, Vector data)
	{
	}

	public final Object getValueAt(int row, int col, Vector data) 
	{
		ClientInfo entity = (ClientInfo)data.elementAt(row);
		switch (col)
		{
			// Column 0 is a one-based row counter, so row 0 shows "1"; columns 1-4 read the fiscal
			// fields, and any other column gives null.
			case 0 : return ""+(row+1);
			case 1 : return entity.fiscalPhone;
			case 2 : return entity.fiscalName;
			case 3 : return entity.fiscalCity;
			case 4 : return entity.fiscalAddress;
			default : return null;
		}
	}

};
