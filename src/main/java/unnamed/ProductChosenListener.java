/*
 * Callback for a picked product and its price; the barcode lookup calls it with null when no
 * product matches.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public interface ProductChosenListener {

	void onProductChosen(Product chosenProduct, double price);

}
