/*
 * Clicking a leaf of the product tree puts that product's first barcode into codValue, calls
 * saveOrderSafely and moves focus to up.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Picks a product into the main order panel.
 */
public final class ProductTreeMouseListener extends MouseAdapter {
	private KeysTouchMain main;

	public ProductTreeMouseListener(KeysTouchMain main) {
		this.main = main;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		JTree arbore = (JTree) e.getComponent();
		int i = arbore.getRowForLocation(e.getX(), e.getY());
		// getPathForRow is called before the -1 check, but the path is used only once the row is
		// known to be valid.
		TreePath traseu = arbore.getPathForRow(i);
		if (i != -1) {
			DefaultMutableTreeNode nod = (DefaultMutableTreeNode) traseu
					.getLastPathComponent();
			// Inner nodes are ignored. A leaf's user object is cast to Product, so a leaf holding
			// any other type would throw ClassCastException.
			if (nod.isLeaf()) {
				Product userObj = (Product) nod.getUserObject();
				String code = ProductManager.getInstance().getFirstBarcodeSafe(userObj.getId());
				main.codValue.setText(code);
				main.saveOrderSafely();
				main.up.requestFocus();
			}
		}
	}

}
