/*
 * Describes the user log to a table or print view as three columns labelled from
 * UserLogReport.columnNames. All columns use value code 1 and empty descriptions. format maps a
 * TextTriple row as column 0 to second, 1 to third and 2 to first, and returns null for other
 * indexes. Title and properties come from the report.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.users.gui.UserLogReport;

public final class UserLogTableModel implements ValueSource
{
	private UserLogReport userLogReport;

	public UserLogTableModel(UserLogReport userLogReport)
	{
		this.userLogReport = userLogReport;
	}

	@Override
	public final int getCount()
	{
		return 3;
	}

	@Override
	public final int getValueCode(int index)
	{
		return 1;
	}

	@Override
	public final String getLabel(int index)
	{
		return UserLogReport.columnNames[index];
	}

	@Override
	public final String getDescription(int index)
	{
		return "";
	}

	@Override
	public final String getTitle()
	{
		return userLogReport.getName();
	}

	@Override
	public final Hashtable getProperties()
	{
		return UserLogReport.getPrintCriteria(userLogReport);
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	@Override
	public final String format(Object rowData, int columnIndex)
	{
		TextTriple l = (TextTriple)rowData;
		switch(columnIndex)
		{
			case 0:
				return l.second;
			case 1:
				return l.third;
			case 2:
				return l.first;
			default:
				return null;
		}
	}
}
