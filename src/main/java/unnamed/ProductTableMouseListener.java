package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;

/**
 * A press on an order line shows the stock details and register of that line's product.
 */
final class ProductTableMouseListener extends MouseAdapter {
	private LivrariOrderPanel owner;

	private Component component;

	ProductTableMouseListener(LivrariOrderPanel owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		int row = table.rowAtPoint(event.getPoint());
		if (row == -1) {
			return;
		}
		Vector items = owner.orderTm.getSales();
		if (row >= items.size()) {
			return;
		}
		OrderLine line = (OrderLine) items.get(row);
		Product product = ProductManager.getInstance().getCachedProductSafe(line.getProductId());
		LivrariOrderPanel.showProductInfo(owner, product);
		component.requestFocus();
	}
}
