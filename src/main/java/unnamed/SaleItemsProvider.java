/*
 * Supplies a Vector of Payment2 entries through getItems.
 */
package unnamed;

import java.util.Vector;

public interface SaleItemsProvider {
	
	public Vector<Payment2>	getItems();
}
