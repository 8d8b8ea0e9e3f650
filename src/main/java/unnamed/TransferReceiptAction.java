/*
 * Popup action gated on check-manage or check-modify rights. With them it shows the
 * UiStrings.functieNeimplementata message and hides the menu; without them it shows an
 * insufficient-rights message. Unlike the other popup actions, it is not given the transfer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.TransferReport;

final class TransferReceiptAction implements ActionListener {
	private JPopupMenu menu;
	private TransferRowPopupListener owner;

	TransferReceiptAction(TransferRowPopupListener owner, JPopupMenu menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TransferReport.getCanManageCheck(owner.report) || TransferReport.getCanModifyCheck(owner.report)) {
			DialogUtils.showNimbusMessage(owner.panel, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
			menu.setVisible(false);
		} else {
			DialogUtils.showNimbusMessage(owner.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
		}
	}
}
