/*
 * Describes the PresenceRecord table to a ValueSource consumer: column count and labels come from
 * IntrariClienti, title and print criteria from the wrapped panel, and format renders each column
 * as text.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.pontaj.gui.IntrariClienti;

public final class IntrariClientiColumnModel implements ValueSource
{
	private IntrariClienti clienti;
	public IntrariClientiColumnModel(IntrariClienti clienti)
	{
		this.clienti=clienti;
	}
	public final int getCount()
	{
		return IntrariClienti.getColumnNames().length;
	}
	/**
	 * Columns 0 to 2 get code 2, column 3 gets 3, and any other index 1.
	 */
	public final int getValueCode(int col)
	{
		switch (col)
		{
			case 0 ://username
				return 2;
				
			case 1 ://in
			case 2 ://out
				return 2;
				
			case 3 ://date
				return 3;
				
			default :
				return 1;
		}
	}
	public final String getLabel(int col)
	{
		return IntrariClienti.getColumnNames()[col];
	}
	public final String getDescription(int col)
	{
		return "";
	}
	public final String getTitle()
	{
		return clienti.getName();
	}
	public final Hashtable getProperties()
	{
		return IntrariClienti.getPrintCriteria(this.clienti);
	}
	public final boolean isEnabled()
	{
		return false;
	}
	/**
	 * A null row or an index beyond 3 yields null; an object that is not a PresenceRecord fails
	 * the cast.
	 */
	public final String format(Object o,int col)
	{
		PresenceRecord row=(PresenceRecord)o;
		if (row==null)
			return null;
		switch (col)
		{
			case 0 :
				return row.userName;
				
			case 1 :
				return row.formatStart();
				
			case 2:
				return row.formatStop();
				
			case 3:
				return row.dateText;
				
			default:
				return null;
		}

	}
}
