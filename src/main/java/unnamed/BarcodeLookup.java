/*
 * Contract for finding the product barcode beans that match a given name.
 */
package unnamed;

import java.util.List;

import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;

public interface BarcodeLookup {
	List<ProductBarcodeBean> findBarcodes(String name);
}
