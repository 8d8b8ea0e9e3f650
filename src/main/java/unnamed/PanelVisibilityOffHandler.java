package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class PanelVisibilityOffHandler implements ActionListener {
	private OrderPanel3 owner;
	private JPanel panel;

	PanelVisibilityOffHandler(final OrderPanel3 orderPanel, final JPanel panel) {
		owner = orderPanel;
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Associates a reservation of this table with the order (the reservations of this table only).
		owner.associateReservation(false, panel);
	}
}
