package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;

/**
 * Adds the selected product, with the quantity chosen on the keypad, to the order table as a line
 * not yet sent (marked). The line takes the preparation note, the manual price, the selected
 * service and the open platou, which are then cleared for the next product.
 */
final class AddSelectedProductsAction implements ActionListener {

	private OrderPanel2 owner;

	AddSelectedProductsAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		addSelected(owner);
	}

	/** @return true if a line was added */
	static boolean addSelected(final OrderPanel2 owner) {
		final Product product = owner.produsCurent;
		if (product == null || owner.cantitateCurenta <= 0) {
			DialogUtils.showNimbusMessage(owner, "Selectati un produs", UiStrings.nuPotContinua);
			return false;
		}
		final String note = owner.preparareString != null ? owner.preparareString : "";
		final long timestamp = System.currentTimeMillis();
		final OrderLine line;
		// pretCurent of -1 means no manual price, so the logic picks the price.
		if (owner.pretCurent != -1) {
			line = owner.logic.createOrderLine(product, 0, owner.cantitateCurenta, note, -1, -1, -1, -1, -1, timestamp,
					owner.pretCurent, "", 0);
		} else {
			line = owner.logic.addOrderLineAuto(product, owner.cantitateCurenta, note, -1, -1, -1, -1, timestamp, 0);
		}
		if (line == null) {
			return false;
		}
		if (owner.idServire != -1) {
			line.position = owner.idServire;
		}
		// Products added while a platou is open are grouped under its id.
		if (owner.platou) {
			line.courseId = owner.platouId;
		}
		owner.tableModel.addSale(line);
		owner.updateTotal();
		owner.produsCurent = null;
		owner.entry = null;
		owner.pretCurent = -1;
		owner.alterPrice = false;
		OrderPanel2.clearPreparare(owner);
		owner.resetQuantity();
		return true;
	}

}
