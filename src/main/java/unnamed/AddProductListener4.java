/*
 * Adds the product chosen in the panel's combo to the order when the add action fires. The
 * quantity and price text fields are checked first: a bad quantity is reset to "1" and a bad price
 * is cleared. When priceFromInput is off, the quantity comes from the keypad and the price from
 * RestLogic's price list. When it is on, the price comes from the price field. After
 * addProductWithPrice, the fields are reset and focus returns to the combo, ready for the next
 * product.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class AddProductListener4 implements ActionListener {

	private OrderPanel3 orderPanel;
	
	AddProductListener4(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		Product p = (Product) this.orderPanel.produseCombo
				.getSelectedItem();
		if (p == null) {
			this.orderPanel.produseCombo.requestFocus();
			return;
		}
		String s = this.orderPanel.productsQuantity.getText();
		// An invalid quantity is replaced by "1" before it is parsed, so parseAmount below always
		// sees either the user's valid text or "1".
		if (!Validators.correctDouble(s)) {
			s = "1";
			this.orderPanel.productsQuantity.setText(s);
			this.orderPanel.productsQuantity.requestFocus();
		}
		String pretString = this.orderPanel.productsPrice.getText();
		if (!Validators.correctDouble(pretString)) {
			this.orderPanel.productsPrice.setText("");
			this.orderPanel.productsPrice.requestFocus();
		}
		double c = StringUtils.parseAmount(s);
		double pret;
		// The keypad branch overrides the quantity parsed from the text field: a valid keypad
		// value wins, otherwise 1.0. The keypad is cleared so its value is not reused for the next
		// product.
		if (!AppSettings3.getInstance().priceFromInput) {
			if (Validators.correctDouble(this.orderPanel.keypad.valueS)) {
				c = this.orderPanel.keypad.value;
			} else {
				c = 1.0D;
			}
			this.orderPanel.keypad.clear();
			pret = RestLogic.copyCount().getPriceSafe(p.getId());
		} else {
			pret = StringUtils.parseAmount(pretString);
		}
		this.orderPanel.addProductWithPrice(p, c, pret,
				UiUtils.mainFrame, "");

		// The price is cleared and the quantity put back to "1" so each add starts from the same
		// defaults.
		this.orderPanel.productsPrice.setText("");
		this.orderPanel.productsQuantity.setText("1");
		this.orderPanel.produseCombo.clearSelection();
		this.orderPanel.produseCombo.requestFocus();
	}
}
