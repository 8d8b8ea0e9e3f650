/*
 * List panel that shows the order panel's current rows in a table. Rows come straight from the
 * order table model, reached through the launcher. The model uses SalesTableModel3's column names
 * and classes, and OrderItemRowRenderer for cell values. The panel has no bottom panel.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class OrderItemsListPanel extends AbstractListPanel {

	final ListDialogLauncher owner;
	
	OrderItemsListPanel(ListDialogLauncher listDialogLauncher) {
		owner = listDialogLauncher;
	}

	@Override
	public final ListTableModel createTableModel() {
		tm = new ListTableModel(SalesTableModel3.columnNames,
				SalesTableModel3.columnClasses, new OrderItemRowRenderer(this));
		return tm;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}
	
	@Override
	public final Vector getRows() {
		return owner.owner.orderTm.getRows();
	}

	@Override
	public final void doStuff() {
		init();
		// Widths are fitted after init(), using the order panel's configured column types.
		MainWindow.fitColumnWidths(table, owner.owner.config.columnTypes);
	}
}
