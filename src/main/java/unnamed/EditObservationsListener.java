/*
 * Edits the order's patient observations in an input dialog prefilled with the current text, then
 * saves them through the logic layer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class EditObservationsListener implements ActionListener {

	private JPanel rightPanel;

	private ClinicOrderPanel controller;

	EditObservationsListener(final ClinicOrderPanel controller, final JPanel mutari1) {
		this.controller = controller;
		rightPanel = mutari1;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (controller.order == null) {
			return;
		}
		String detalii;
		// A null detail becomes empty, so the dialog shows a blank field.
		if ((detalii = controller.order.getDetalii()) == null) {
			detalii = "";
		}
		String text;
		// showInputDialog returns null on cancel, and then nothing is saved. An empty string is
		// still saved.
		if ((text = JOptionPane.showInputDialog(rightPanel,
				"Observatii pacient", detalii)) != null){
			controller.order.setDetalii(text);
			controller.logic.saveOrderDetails(
					controller.order);
		}
	}
}
