/*
 * Feeds a selector with the products linked to a given product, limited to the
 * SingleProductSalePOS role. A click adds the product to the order as a secondary choice.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.ProductRole;

final class SecondaryProductProvider extends SelectorBase {
	private final OrderPanel3 orderPanel;

	SecondaryProductProvider(OrderPanel3 orderPanel, String selectionTitle) {
		super(selectionTitle);
		this.orderPanel = orderPanel;
	}

	@Override
	public final Vector loadData(SelectorLevel selection, Object... args) {
		Product p = (Product) args[0];
		// A null product returns an empty vector for every level, before the switch is reached.
		if (p == null) {
			return new Vector();
		}
		Vector v;
		switch (selection) {
		case PRODUS:
			v = ProductManager.getInstance().getLinkedProducts(p);
			v = ProductManager.getInstance().filterByRole(v, ProductRole.SingleProductSalePOS);
			return v;
		case CLICKED:
			// The flag is set before addProductSync runs, so it is already true while the product
			// is being added.
			this.orderPanel.productSecundarChosen = true;
			this.orderPanel.addProductSync(p, UiUtils.mainFrame);
			return null;
		default:
			return new Vector();
		}
	}
}
