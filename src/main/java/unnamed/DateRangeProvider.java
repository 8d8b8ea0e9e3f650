/*
 * Adapts a NirService to the DebtorsSource interface by passing the date range and period straight
 * to its loadCollectionsByVat, which returns totals keyed by client.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Hashtable;

public final class DateRangeProvider implements DebtorsSource
{
	
	
	private NirService owner;

	
	
		
	public DateRangeProvider(NirService owner) 
	{
		super();
		this.owner = owner;
	}



	public final Hashtable<ClientKey, ClientTotal> fetchEntries(Timestamp startDate, Timestamp endDate, int period) 
	{
		return NirService.loadCollectionsByVat(this.owner, startDate, endDate, period);
	}
}
