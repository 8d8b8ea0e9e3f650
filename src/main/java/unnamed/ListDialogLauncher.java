/*
 * Opens a dialog that lists the owning order panel's current lines: it builds the list panel,
 * initialises it with doStuff, then wraps it in a sized dialog over the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ListDialogLauncher implements ActionListener {
	/**
	 * Package-visible so OrderItemsListPanel can reach the order panel's table model and config
	 * through it.
	 */
	final OrderPanel3 owner;

	ListDialogLauncher(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		OrderItemsListPanel listPanel = new OrderItemsListPanel(this);
		listPanel.doStuff();

		JDialog d = Dialogs.createSizedDialog(listPanel, MainWindow.mainFrame, Messages.verificareNota, 1.1);
		d.setVisible(true);
	}
}
