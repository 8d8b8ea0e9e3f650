package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic ActionListener which clears the current form;
 * when an existing transfer was being edited it also
 * leaves the edit mode
 */
public final class TransferRefreshListener implements ActionListener {
	private AddTransferPanel transferPanel;
	
	public TransferRefreshListener(AddTransferPanel panel) {
		this.transferPanel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The form is always reset; the edit mode is left and the action run only when a transfer
		// was being edited.
		AddTransferPanel.resetTransfer(transferPanel);
		if (AddTransferPanel.getToEdit(transferPanel) != null) {
			AddTransferPanel.clearToEdit(transferPanel);
			AddTransferPanel.getAction(transferPanel).execute();
		}
	}
}
