package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Closes the delivery order once every line is invoiced, then resets the orders view.
 */
final class CloseOrderActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	private JPanel panel;

	CloseOrderActionListener(LivrariOrderPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (owner.order == null) {
			DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		if (LivrariOrderPanel.hasUninvoicedLines(owner)) {
			DialogUtils.showNimbusMessage(panel, "Comanda are produse nefacturate", UiStrings.nuPotContinua);
			return;
		}
		owner.settleOrder();
		owner.main.resetOrders();
	}
}
