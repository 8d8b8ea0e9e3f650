/*
 * Popup action for one transfer. With manage or modify rights on the report, it shows a
 * confirmation dialog, has the report's logic load the transfer's items by stockId and hides the
 * menu. Without those rights, it shows an insufficient-rights message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.TransferReport;

final class ReturnInvoiceAction implements ActionListener {
	private StockMovement2 transfer;
	private JPopupMenu menu;
	private TransferRowPopupListener owner;

	ReturnInvoiceAction(TransferRowPopupListener owner, StockMovement2 transfer, JPopupMenu menu) {
		this.owner = owner;
		this.transfer = transfer;
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TransferReport.getCanManage(owner.report) || TransferReport.getCanModify(owner.report)) {
			DialogUtils.confirm(owner.panel, "Factura de retur", "Tipul facturii");
			TransferReport.getLogic(owner.report).loadItems(transfer.stockId);

			// The menu is hidden only on the permitted path; after a refusal it stays open.
			menu.setVisible(false);
		} else {
			DialogUtils.showNimbusMessage(owner.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]), UiStrings.nuPotContinua);
		}
	}
}
