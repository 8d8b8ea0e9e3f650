/*
 * Location filter whose accepts method returns true for every list item.
 */
package unnamed;

final class AcceptAllSelector implements LocationFilter
{
	public final boolean accepts(ListItem2 item)
	{
		return true;
	}

	AcceptAllSelector()
	{
		super();
	}
}
