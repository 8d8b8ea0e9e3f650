package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Proforma": prints the proforma note of the current order, after the unsent lines are marked.
 */
final class KitchenSendAction implements ActionListener {

	private OrderPanel2 owner;

	KitchenSendAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (AppSettings3.getInstance().autoMarcaj) {
			owner.marcaj.doClick();
		}
		if (owner.order == null) {
			DialogUtils.showNimbusMessage(owner, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		owner.logic.printProforma(owner.order, (PriceInfo) owner.table);
	}

}
