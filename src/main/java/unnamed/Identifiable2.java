/*
 * Anything that can report a unique string key for itself.
 */
package unnamed;

public interface Identifiable2 
{
	public String getUniqueKey();
}
