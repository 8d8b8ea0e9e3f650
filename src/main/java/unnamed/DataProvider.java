/*
 * Contract for a source of items that is configured through keys and a parameter table.
 */
package unnamed;

public interface DataProvider {
	public abstract java.util.Collection getItems();
	public abstract void setParameters(java.lang.String[] keys, java.util.Hashtable parameters);
}
