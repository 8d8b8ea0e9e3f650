package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A double click on a line of one table moves it to the client chosen for the other table.
 */
final class SplitTableMouseListener extends MouseAdapter {
	private SplitProductsDialog dialog;

	private JTable table;

	SplitTableMouseListener(SplitProductsDialog dialog, JTable table) {
		this.dialog = dialog;
		this.table = table;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() < 2 || table.rowAtPoint(event.getPoint()) == -1) {
			return;
		}
		if (table == dialog.leftTable) {
			moveSelected(dialog, table, dialog.clientIndexRight);
		} else {
			moveSelected(dialog, table, dialog.clientIndexLeft);
		}
	}

	/**
	 * "Toate" gives -1 (all clients), the unassigned button 0, any other label its client number.
	 */
	static int clientIndexOf(String label) {
		if (label.contains("Neasociate")) {
			return 0;
		}
		try {
			return Integer.parseInt(label.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Gives the selected lines of the table to the target client and reloads both tables; with
	 * "all" chosen as target (-1) nothing is moved.
	 */
	static void moveSelected(SplitProductsDialog dialog, JTable source, int targetClientIndex) {
		if (targetClientIndex < 0) {
			return;
		}
		Vector sales = (Vector) dialog.salesHash.get(source);
		if (sales == null) {
			return;
		}
		int[] rows = source.getSelectedRows();
		for (int row : rows) {
			if (row >= 0 && row < sales.size()) {
				dialog.logic.updateSales((OrderLine) sales.get(row), targetClientIndex);
			}
		}
		SplitProductsDialog.reloadTables(dialog);
	}
}
