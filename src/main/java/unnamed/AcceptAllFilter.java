/*
 * Record filter whose accept method admits every item key it is given.
 */
package unnamed;

final class AcceptAllFilter implements RecordFilter
{
	public final boolean accept(ItemKey key)
	{
		return true;
	}

	AcceptAllFilter()
	{
		super();
	}
}
