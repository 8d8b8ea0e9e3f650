/*
 * Reloads stock through the StockLogic singleton, then hides the popup menu; no panel is
 * referenced here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.StockLogic;

final class RefreshAction2 implements ActionListener {
	
	RefreshAction2(JPopupMenu newMenu) {
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StockLogic.getInstance().reloadStock();
		menu.setVisible(false);
	}

	private JPopupMenu menu;
}
