/*
 * Resolves a scanned code to a stock id and passes the quantity to the panel's quantity update.
 * There are three routes. A scale barcode that decodes with a weight is looked up by its product
 * code. A code starting with the stock-id prefix is read directly as the stock id. A code with the
 * product-id prefix, or a plain barcode, is looked up as a product. For each product found, the
 * product id gives a cached count used as the stock id, and the panel's duplicate-barcode warning
 * runs. A product that is not found is logged, and no update follows.
 */
package unnamed;

import java.sql.SQLException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;

public final class BarcodeScanHandler implements FapticNameRecorder {
	
	private StocFapticPanel panel;

	public BarcodeScanHandler(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	@Override
	public final void addFapticByName( final String barcode,  Double quantity,  final String name,  final boolean cantar) throws SQLException {

		// -1 means not found; only a positive id reaches the panel update at the end.
		int idStock = -1;
		// Both prefixes are read from settings on each call. The stock prefix is tested before the
		// product prefix, so a code matching both takes the stock route.
		String stockPrefix = AppSettings2.getInstance().stockIdPrefix;
		String prodPrefix = AppSettings2.getInstance().productIdPrefix;
		Product product = null;
		
		// 1. Daca have prefix cantar !!
		BarcodeReaderResultBean dec = ScaleBarcodeReader.decode(barcode);
		
		if (dec.hasWeight()) {
			// The decoded weight replaces the quantity argument, so the panel receives the scale's
			// weight, not the caller's value.
			quantity = dec.weight;
			
			// cauta produsul si apoi stock-ul
			final int prodCode = Integer.parseInt(dec.productCode);
			product = ProductManager.getInstance().fetchProduct(prodCode);
			if (product != null) {
				idStock = RestLogic.counter().getCachedCount(product.getId());
				StocFapticPanel.warnDuplicateBarcode(name, barcode, quantity, product);

			} else {
				Logger.logWarning(this, "Nu am gasit produs dupa cod intern : " + prodCode +
						" pt cod bare (cantar) " + barcode + " produs : " + name);

			}

		} else {

			// 2. Daca are codul de stock ID
			if (barcode.startsWith(stockPrefix)) {
				// Example: with prefix "S", the code "S123" gives stock id 123; a non-numeric rest
				// throws NumberFormatException.
				idStock = Integer.parseInt(barcode.substring(stockPrefix.length()));
				
			} else {
				if (barcode.startsWith(prodPrefix)) {
					// 3. Daca are codul de produs ID					
					final int prodCode = Integer.parseInt(barcode.substring(prodPrefix.length()));

					product = ProductManager.getInstance().fetchProduct(prodCode);

					if (product != null) {
						idStock = RestLogic.counter().getCachedCount(product.getId());
						StocFapticPanel.warnDuplicateBarcode(name, barcode, quantity, product);

					} else {
						Logger.logWarning(this, "Nu am gasit produs dupa cod intern : " + prodCode +
								" pt cod bare " + barcode + " produs : " + name);

					}

				} else {

					// caut barcode
					product = ProductManager.getInstance().findProductByCode(barcode);

					if (product != null) {
						idStock = RestLogic.counter().getCachedCount(product.getId());
						StocFapticPanel.warnDuplicateBarcode(name, barcode, quantity, product);
					} else {
						Logger.logWarning(this, "Nu am gasit produs dupa cod bare : " + barcode + " produs : " + name);
					}
				}
			}
		}
		
		// A zero or negative id is treated like a miss and only logged at debug level.
		if (idStock > 0) {
			
			panel.updateQuantity(idStock, quantity, name, cantar);
			
		} else {
			Logger.logDebug(this, "NU AM GASIT IN BAZA (idStock) pt cod bare : " + barcode + " produs : " + name);

		}

	}
}
