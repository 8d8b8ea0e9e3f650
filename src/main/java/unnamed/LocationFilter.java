/*
 * Decides whether a given ListItem2 is accepted or rejected.
 */
package unnamed;

public interface LocationFilter 
{
	public boolean accepts(ListItem2 item);
}
