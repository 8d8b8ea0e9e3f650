/*
 * Popup action that, with flag-manage or flag-modify rights, passes its transfer to the report's
 * row action handleRow and hides the menu. Otherwise it shows an insufficient-rights message and
 * leaves the menu open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.TransferReport;

final class TransferModifyAction implements ActionListener {
	private StockMovement2 transfer;
	private JPopupMenu menu;
	private TransferRowPopupListener owner;

	TransferModifyAction(TransferRowPopupListener owner, StockMovement2 transfer, JPopupMenu menu) {
		this.owner = owner;
		this.transfer = transfer;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TransferReport.getCanManageFlag(owner.report) || TransferReport.getCanModifyFlag(owner.report)) {
			owner.report.action.handleRow(transfer);
			menu.setVisible(false);
		} else {
			DialogUtils.showNimbusMessage(owner.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
		}
	}
}
