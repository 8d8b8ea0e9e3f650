/*
 * Handles Enter in the product code field. The text is looked up as a barcode, and the product
 * name and formatted price are shown in the panel's labels. The result goes to the panel's
 * ProductChosenListener, and the field is then cleared and refocused for the next code.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

final class ProductCodeKeyListener implements KeyListener {

	private ProductLookupPanel owner;

	private JTextField codeField;

	private JLabel productNameLabel;

	private JLabel priceLabel;

	ProductCodeKeyListener(final ProductLookupPanel owner,
			final JTextField codeField, final JLabel productNameLabel,
			final JLabel priceLabel) {
		this.owner = owner;
		this.codeField = codeField;
		this.productNameLabel = productNameLabel;
		this.priceLabel = priceLabel;
	}

	public final void keyTyped(final KeyEvent event) {
		// ignore
	}

	public final void keyPressed(final KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			{
				String productName = "Necunoscut";
				String price = "";
				final Product product = owner.logic
						.findProductByBarcode(codeField.getText());
				// An unknown code keeps the name "Necunoscut", an empty price text and a price of
				// -1, and the listener still receives null with -1.
				double barePrice = -1d;
				if (product != null) {
					productName = product.getName();
					// The price comes from the RestLogic returned by copyCount, while the product
					// itself comes from the panel's ProductManager.
					barePrice = RestLogic.copyCount().getPriceSafe(
							product.getId());
					price = AppUtils.formatMoney2(barePrice);
				}
				productNameLabel.setText(productName);
				priceLabel.setText(price);
				owner.prod.onProductChosen(product, barePrice);
				// Clearing and refocusing happen for found and unknown codes alike, so each entry
				// starts from an empty field.
				codeField.setText("");
				codeField.requestFocus();
			}
		}
	}

	public final void keyReleased(final KeyEvent event) {
		// ignore
	}

}
