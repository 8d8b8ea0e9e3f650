/*
 * Records the clicked product as the picker dialog's selection and disposes the dialog, so its
 * creator can read selected afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProductButtonListener implements ActionListener {
	private OrderLine2 product;

	private ProductPickerDialog dialog;

	ProductButtonListener(ProductPickerDialog productPickerDialog, OrderLine2 product) {
		this.dialog = productPickerDialog;
		this.product = product;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.selected = product;
		dialog.dispose();
	}
}
