/*
 * Adds or updates one option line on the menu in the editor. It validates the price and quantity
 * texts, picks a product or category target and creates the menu first when none exists. It then
 * writes the line, refreshes the list and clears the inputs.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;
import ro.prinezo.utils.noarch.Validators;

public final class MeniuSaveListener implements ActionListener {
	private AddMeniuPanel panel;
	
	public MeniuSaveListener(final AddMeniuPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		// Each invalid field stops the save, and focus moves to that field with its text selected
		// for retyping.
		if (!Validators.correctDouble(AddMeniuPanel.getPriceField(panel).getText())) {
			Dialogs.showNimbusMessage(AddMeniuPanel.getParentTabs(panel), "Pret incorect", Messages.nuPotContinua);
			AddMeniuPanel.getPriceField(panel).requestFocus();
			AddMeniuPanel.getPriceField(panel).selectAll();
			return;
		}
		if (!Validators.correctDouble(AddMeniuPanel.getQuantityField(panel).getText())) {
			Dialogs.showNimbusMessage(AddMeniuPanel.getParentTabs(panel), "Pret incorect", Messages.nuPotContinua);
			AddMeniuPanel.getQuantityField(panel).requestFocus();
			AddMeniuPanel.getQuantityField(panel).selectAll();
			return;
		}
		
		double pret = NumberParser.parseDouble(AddMeniuPanel.getPriceField(panel).getText());
		double cantitate = NumberParser.parseDouble(AddMeniuPanel.getQuantityField(panel).getText());
		
		NamedItem option = (NamedItem) AddMeniuPanel.getOptionCombo(panel).getSelectedItem();
		int productId = -1;
		int categoryId = -1;
		// A chosen product wins over a chosen category, so at most one of the two ids is set; for
		// example, product 12 plus any category gives productId 12 and categoryId -1.
		if (LoggerFactory$1.anythingButAllSelected(AddMeniuPanel.getProductCombo(panel))) {
			Product product = (Product)AddMeniuPanel.getProductCombo(panel).getSelectedItem();
			productId = product.getId();
		} else if (LoggerFactory$1.anythingButAllSelected(AddMeniuPanel.getCategoryCombo(panel))) {
			ColoredItem cat = (ColoredItem)AddMeniuPanel.getCategoryCombo(panel).getSelectedItem();
			categoryId = cat.id;
		}
		// Without an option, or with no positive id, the click does nothing and no message is
		// shown.
		if (option == null || (productId <= 0 && categoryId <= 0))
			return;
		// updateLine reads the current menu's stockLevel, so a menu is saved first when none is
		// loaded.
		if (null == AddMeniuPanel.getCurrentMenu(panel)) {
			AddMeniuPanel.saveMenu(panel);
		}
		AddMeniuPanel.getLogic(panel).updateLine(
				AddMeniuPanel.getCurrentMenu(panel).stockLevel, categoryId,
				productId, option.id, pret, cantitate);
		AddMeniuPanel.getProductsPanel(panel).refresh();
		AddMeniuPanel.getPriceField(panel).setText("");
		AddMeniuPanel.getQuantityField(panel).setText("");
	}
}
