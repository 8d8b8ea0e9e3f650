/*
 * Keeps the menu editor's product combo in step with its category combo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;

public final class MeniuCategoryComboListener implements ActionListener {
	private AddMeniuPanel panel;
	
	public MeniuCategoryComboListener(final AddMeniuPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// When anythingButAllSelected is true, the product combo is refilled with ProductManager's
		// products for the selected ColoredItem; otherwise the panel reloads its products itself.
		if (LoggerFactory$1.anythingButAllSelected(AddMeniuPanel.getCategoryCombo(panel))) {
			ColoredItem selected = (ColoredItem)AddMeniuPanel.getCategoryCombo(panel).getSelectedItem();
			Vector products = ProductManager.getInstance().getProductsInSubCategory(selected);
			LoggerFactory$1.replaceItemsForCombo(AddMeniuPanel.getProductCombo(panel), products, true);
		} else
			panel.reloadProducts();
	}
}
