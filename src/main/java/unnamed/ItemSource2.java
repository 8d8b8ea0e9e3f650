package unnamed;

import java.util.Vector;

/**
 * Contract for an object which contains <code>IdentifiedLabel</code> objects.
 */
public interface ItemSource2 {

	/**
	 * 
	 * @return a container of available items
	 */
	public Vector getItems();

	/**
	 * Used to get the current value based on the selected item index.
	 * 
	 * @param index
	 *            the selected index
	 * @return an item for the given index
	 */
	public IdentifiedLabel getItem(int index);

}
