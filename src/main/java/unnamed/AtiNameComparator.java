/*
 * Orders ClientInfo objects by their fiscalPhone field, ignoring case; both arguments must be
 * ClientInfo with a non-null fiscalPhone.
 */
package unnamed;

import java.util.Comparator;

public final class AtiNameComparator implements Comparator
{
	
	
	public AtiNameComparator()
	{
		
	}

	public final int compare(Object o1, Object o2)
	{
		String a = ((ClientInfo)o1).fiscalPhone;
		String b = ((ClientInfo)o2).fiscalPhone;
		return a.compareToIgnoreCase(b);
	}

}
