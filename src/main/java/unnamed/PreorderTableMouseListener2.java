/*
 * Handles presses on the preorder table, with the action picked by the column under the pointer.
 * Column 0 assigns a serving order, 1 edits the line's details, 2 deletes the line and 3 pays it.
 * Presses outside any row or in other columns do nothing. Edited lines are redrawn through
 * fireTableRowsUpdated on the panel's preorder model.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

final class PreorderTableMouseListener2 extends MouseAdapter {
	private final OrderPanel3 orderPanel;

	PreorderTableMouseListener2(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		JTable table = (JTable) e.getSource();
		Point p = e.getPoint();
		int row = table.rowAtPoint(p);
		// rowAtPoint gives -1 below the last row, and such presses are ignored.
		if (row == -1) {
			return;
		}
		OrderLine ou = this.orderPanel.preorderTm.getRow(row);
		int col = table.columnAtPoint(p);
		int servireId;
		switch (col) {
		case 0:
			// The serving dialog is shown only when serving orders exist, and its chosen id is
			// stored in the line's position.
			Vector v = this.orderPanel.logic.findServireOrders(-1);
			if (v.size() > 0) {
				ServeOrderDialog zd = new ServeOrderDialog(v);
				servireId = zd.idServire;
				ou.position = servireId;
				this.orderPanel.preorderTm.fireTableRowsUpdated(row, row);
			}
			break;
		case 1:
			// editWithDialog chooses between free text and the preparation-modifier picker seeded
			// with the product id and current text.
			if (this.orderPanel.config.editWithDialog) {
				String text = ou.name;
				if (text == null) {
					text = "";
				}
				text = JOptionPane.showInputDialog(UiUtils.mainFrame, UiStrings.detaliiProdus, text);
				ou.name = text;
			} else {
				String detalii = RestGuiUtils.getPreparationModifiers(ou
						.getProductId(), ou.description, ou.name);
				ou.name = detalii;
			}
			this.orderPanel.preorderTm.fireTableRowsUpdated(row, row);
			break;
		case 2:
			OrderPanel3.deletePreorderLine(this.orderPanel, ou, table);
			break;
		case 3:
			// Paying a line needs allowPrepEdit, and also a successful admin login when
			// requireAdmin is set.
			if (AppSettings3.getInstance().allowPrepEdit) {
				AccountRecord au = null;
				if (this.orderPanel.config.requireAdmin) {
					au = AccessManager.getInstance().requestLogin(UiUtils.mainFrame, AppSettings3.getInstance().adminRole);
				}
				if (au != null || !this.orderPanel.config.requireAdmin) {
					this.orderPanel.payPreorderLine(ou);
				}
			}
			break;
		}
	}
}
