package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Order;

/**
 * Two-click table transfer. The first click records the current table as the source and goes back
 * to the tables; the second, on another table, opens the transfer dialog between the two.
 */
final class TransferAction implements ActionListener {

	private OrderPanel2 owner;
	private Component parent;

	TransferAction(final OrderPanel2 owner, final Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.transferSource == null) {
			if (owner.order == null) {
				DialogUtils.showNimbusMessage(parent, "Nimic de transferat", UiStrings.nuPotContinua);
				return;
			}
			if ((owner.order.isLaPlata() || owner.order.isIncasat()) && !owner.config.allowPaidTransfer) {
				DialogUtils.showNimbusMessage(parent, UiStrings.nuPutetiEfectuaTransferDupaNota, UiStrings.nuPotContinua);
				return;
			}
			owner.transferSource = owner.table;
			owner.transfer.setText("<html><center><font color=\"red\">Aici</font><br>&nbsp;</center></html>");
			owner.resetServe();
			return;
		}
		// A table cannot be transferred onto itself; the pending source is kept.
		if (owner.table.id.equals(owner.transferSource.id)) {
			DialogUtils.showNimbusMessage(parent, UiStrings.acceasiMasa, UiStrings.nuPotContinua);
			return;
		}
		final Order target = owner.order;
		if (target != null && (target.isLaPlata() || target.isIncasat()) && !owner.config.allowPaidTransfer) {
			DialogUtils.showNimbusMessage(parent, UiStrings.masa + " " + owner.table.name + " " + UiStrings.laPlata,
					UiStrings.nuPotContinua);
			return;
		}
		// the lines moved to a free table go to a new order of it
		OrderPanel2.getOrCreateOrder(owner);
		new TransferDialog(owner.logic, owner.transferSource, owner.table);
		// The source is cleared after the dialog, so the next click starts a new transfer.
		owner.transferSource = null;
		owner.transfer.setText("<html><center>Transfera<br>&nbsp;</center></html>");
		OrderPanel2.refreshServe(owner);
	}

}
