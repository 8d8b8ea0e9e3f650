/*
 * Plain mutable holder for one counter line: name, description, type and count.
 */
package unnamed;

public final class CounterRow
{
	public String name,description,type;
	public int count;
}
