package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

/**
 * Adds the product chosen in the combo with the typed quantity and price.
 */
final class AddProductAction implements ActionListener {
	private OrderPanel3 orderPanel;

	AddProductAction(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Product prod = (Product) this.orderPanel.produseCombo.getSelectedItem();
		// With no product chosen, focus goes back to the product combo and nothing is added.
		if (prod == null) {
			this.orderPanel.produseCombo.requestFocus();
			return;
		}
		String quantityValue = this.orderPanel.productsQuantity.getText();
		if (!Validators.correctDouble(quantityValue)) {
			this.orderPanel.productsQuantity.setText("1");
			this.orderPanel.productsQuantity.requestFocus();
			return;
		}
		double quantity = StringUtils.parseDouble(quantityValue);
		String priceValue = this.orderPanel.productsPrice.getText();
		// An empty or invalid price uses the product's current price.
		if (Validators.correctDouble(priceValue)) {
			this.orderPanel.addProductWithPrice(prod, quantity, StringUtils.parseDouble(priceValue),
					UiUtils.mainFrame, "");
		} else {
			this.orderPanel.addProductWithQuantity(prod, quantity, UiUtils.mainFrame);
		}
		// After adding, the fields return to their defaults: empty price, quantity 1, combo reset
		// and focused.
		this.orderPanel.productsPrice.setText("");
		this.orderPanel.productsQuantity.setText("1");
		this.orderPanel.produseCombo.reset();
		this.orderPanel.produseCombo.requestFocus();
	}
}
