/*
 * Runs when the edit item of a report row's popup is chosen. It passes that row's SaleLine to the
 * report panel's row action handler, reaching the panel through the owning RaportPopupListener,
 * and then hides the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class EditMenuItemListener implements ActionListener {
	private SaleLine saleLine;

	private JPopupMenu menu;

	private RaportPopupListener listener;

	EditMenuItemListener(RaportPopupListener rpl, SaleLine clickedOn,
			JPopupMenu menu) {
		this.listener = rpl;
		this.saleLine = clickedOn;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		listener.panel.action.handleRow(saleLine);
		menu.setVisible(false);
	}
}
