/*
 * Group row in the selector table; the listeners act only on rows with selected set.
 */
package unnamed;

final public class GroupRow {

	public String name;
	public int id;
	public boolean selected;

}
