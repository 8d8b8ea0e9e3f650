package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Selectie livrare": flags the invoiced lines that are not delivered yet.
 */
final class ClearActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	ClearActionListener(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (owner.order == null) {
			return;
		}
		LivrariOrderPanel.markInvoicedLinesPrinted(owner);
	}
}
