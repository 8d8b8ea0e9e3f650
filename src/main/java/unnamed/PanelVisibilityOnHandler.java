package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class PanelVisibilityOnHandler implements ActionListener {
	private OrderPanel3 owner;
	private JPanel panel;

	PanelVisibilityOnHandler(final OrderPanel3 orderPanel, final JPanel panel) {
		owner = orderPanel;
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Associates a reservation with the order, chosen from all the reservations.
		owner.associateReservation(true, panel);
	}
}
