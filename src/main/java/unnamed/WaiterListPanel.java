/*
 * Single-column list of pending kitchen items for the owning waiter panel's user. It is drawn at
 * the panel's font size, and a row is served by pressing on it.
 */
package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class WaiterListPanel extends AbstractListPanel {
	final WaiterTablePanel tablePanel;

	WaiterListPanel(WaiterTablePanel parent) {
		super();
		tablePanel = parent;
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(new String[] { "" }, new Class[] { String.class }, new OrderTableModel());

	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final Vector getRows() {
		// Items come from the manager's shared pendingItems for the panel's current user id, with
		// the third argument set to true.
		return tablePanel.logic.loadItems(tablePanel.idUser, KitchenProductionManager.getInstance().pendingItems, true);
	}

	@Override
	public final void doStuff() {
		init();
		// Row height is set to the same number as the font size, so 24 gives 24-pixel rows with
		// 24-point text.
		table.setRowHeight(tablePanel.fontSize);
		table.setFont(new Font(null, Font.PLAIN, tablePanel.fontSize));
		table.addMouseListener(new TableClickListener2(this));
	}
}
