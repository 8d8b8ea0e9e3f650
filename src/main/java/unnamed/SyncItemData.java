/*
 * Holder for one synced item's values. Strings start empty and subcategories starts as an empty
 * list.
 */
package unnamed;

import java.util.Vector;

public final class SyncItemData {
	Double quantity;
	Double price;
	String code = "";
	String unit = "";
	String syncCode = "";
	String category = "";
	String name = "";
	Integer count;
	Vector<String> subcategories = new Vector<String>();
}
