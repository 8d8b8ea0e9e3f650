/*
 * Popup action that, with state-manage or state-modify rights, asks for confirmation, deletes the
 * transfer by stockId and date through the report's logic, then hides the menu and reloads the
 * report. Without those rights, it shows an insufficient-rights message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.TransferReport;

final class TransferDeleteAction implements ActionListener {
	private StockMovement2 transfer;
	private JPopupMenu menu;
	private TransferRowPopupListener owner;

	TransferDeleteAction(TransferRowPopupListener owner, StockMovement2 transfer, JPopupMenu menu) {
		this.owner = owner;
		this.transfer = transfer;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TransferReport.getCanManageState(owner.report) || TransferReport.getCanModifyState(owner.report)) {
			if (DialogUtils.confirm(owner.panel, "Doriti sa stergeti acest transfer", UiStrings.confirmare)) {
				TransferReport.getLogic(owner.report).deleteTransfer(transfer.stockId,owner.panel, transfer.date);
			}
			// Hiding the menu and reloading the report also happen when the user declines the
			// deletion.
			menu.setVisible(false);
			owner.report.loadData();
		} else {
			DialogUtils.showNimbusMessage(owner.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
		}
	}
}
