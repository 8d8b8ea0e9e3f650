/*
 * Adds a product to the retail order when a product leaf in the tree is double-clicked. The price
 * is whatever the panel's RestLogic.getPriceSafe returns for the product id.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ro.ixsanix.nomenclatura.Product;

final class ProductTreeDoubleClickListener extends MouseAdapter {

	private RetailOrderPanel owner;

	ProductTreeDoubleClickListener(final RetailOrderPanel owner) {
		super();
		this.owner = owner;
	}

	public final void mouseClicked(final MouseEvent mouseEvent) {
		// Clicks are ignored only when an order exists and is already at the payment stage.
		if (owner.order == null || !owner.order.isLaPlata()) {
			final JTree tree = (JTree) mouseEvent.getComponent();
			final int row = tree.getRowForLocation(mouseEvent.getX(),
					mouseEvent.getY());
			final TreePath path = tree.getPathForRow(row);
			// A click outside any row gives row -1. The path, which is null in that case, is used
			// only after this check.
			if (row != -1) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				if (node.isLeaf()) {
					int clicks = mouseEvent.getClickCount();
					if (clicks >= 2) {
						// Only even click counts add a product, so a fast triple click adds once
						// and a quadruple click adds twice, at counts 2 and 4.
						if (clicks % 2 == 0) {
							// Leaves hold Product user objects, as built by
							// RetailOrderPanel.buildProductTree.
							final Product product = (Product) node
									.getUserObject();
							double bigPrice = owner.logic.getPriceSafe(product
									.getId());
							owner.addProduct(product, bigPrice);
						}
					}
				}
			}
		}
	}

}
