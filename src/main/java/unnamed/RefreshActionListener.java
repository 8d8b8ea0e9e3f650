package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Selectie facturare": flags the order lines that can be invoiced from stock.
 */
final class RefreshActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	RefreshActionListener(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (owner.order == null) {
			return;
		}
		LivrariOrderPanel.splitLinesForInvoice(owner);
	}
}
