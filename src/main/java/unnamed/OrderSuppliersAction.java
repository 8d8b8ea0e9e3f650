/*
 * Starts a supplier order for the panel through createNirFromSupplier when the user has modify or
 * manage rights. Otherwise it shows an insufficient-rights message and returns with the menu still
 * visible. The menu is hidden only after the call returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

final class OrderSuppliersAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	OrderSuppliersAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Either modify or manage rights are enough.
		if (!owner.panel.canModify && !owner.panel.canManage) {
			DialogUtils.showNimbusMessage(owner.parentComponent,AppUtils.lookup(UiStrings.drepturiInsuficienteModificare, new String[0]),UiStrings.nuPotContinua);
			return;
		}
		StockViewPanel.createNirFromSupplier(owner.panel);
		menu.setVisible(false);
	}
}
