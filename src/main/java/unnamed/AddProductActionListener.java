package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

/**
 * Adds the product chosen in the combo with the typed quantity and price, then resets the entry
 * fields.
 */
final class AddProductActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	AddProductActionListener(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Product prod = (Product) owner.produseCombo.getSelectedItem();
		if (prod == null) {
			owner.produseCombo.requestFocus();
			return;
		}
		String quantityText = owner.productsQuantity.getText();
		if (!Validators.correctDouble(quantityText)) {
			owner.productsQuantity.setText("1");
			owner.productsQuantity.requestFocus();
			return;
		}
		String priceText = owner.productsPrice.getText();
		if (!Validators.correctDouble(priceText)) {
			owner.productsPrice.setText("");
			owner.productsPrice.requestFocus();
			return;
		}
		double quantity = StringUtils.parseDouble(quantityText);
		double price = StringUtils.parseDouble(priceText);
		owner.addProductWithPrices(prod, quantity, price, UiUtils.mainFrame, "");
		owner.productsPrice.setText("");
		owner.productsQuantity.setText("1");
		owner.produseCombo.reset();
		owner.produseCombo.requestFocus();
	}
}
