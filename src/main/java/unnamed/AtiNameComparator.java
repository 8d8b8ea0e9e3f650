package unnamed;

import java.util.Comparator;

public final class AtiNameComparator implements Comparator
{
	
	
	public AtiNameComparator()
	{
		
	}

	/**
	 * Case-insensitive ordering by name; a null name throws.
	 */
	public final int compare(Object arg0, Object arg1)
	{
		String a = ((ClientInfo)arg0).fiscalPhone;
		String b = ((ClientInfo)arg1).fiscalPhone;
		return a.compareToIgnoreCase(b);
	}

}
