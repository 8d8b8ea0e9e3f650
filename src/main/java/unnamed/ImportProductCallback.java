/*
 * Receives each product found during an XML sale import, makes it the identified product of the
 * main window, and adds it to the order.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

final class ImportProductCallback implements ProductPriceSetter {
	private ImportXmlListener owner;

	ImportProductCallback(ImportXmlListener owner) {
		this.owner = owner;
	}

	@Override
	public final void setProductPrice(Product identified,
			String code, double amount) {
		owner.main.identified = identified;
		// The price added is parsed from the code argument.
		double price = StringUtils.parseAmount(code);
		owner.main.addProduct(identified, price);
	}
}
