/*
 * Moves the pressed row of one transfer table to the other table. It calls the dialog's
 * transferItem with this listener's own key as source and the other key as destination. With the
 * modifier keys held, it first asks for a quantity so that only part of the line moves.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import ro.prinezo.utils.noarch.Validators;

/**
 * 
 * Pentru a permite transferari partiale
 * 
 */
final class TransferTableMouseListener implements MouseListener {
	private JTable table;
	private ItemKey left;
	private ItemKey right;
	private TransferDialog transferDialog;

	TransferTableMouseListener(TransferDialog transf, JTable table1, ItemKey pTable, ItemKey pOrder) {
		this.transferDialog = transf;
		this.table = table1;
		this.left = pTable;
		this.right = pOrder;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JTable aTable1 = (JTable) e.getSource();
		int rIndex = aTable1.rowAtPoint(e.getPoint());
		// The model comes from the table this listener was built for and the row index from the
		// event source; these are the same table, because each table gets its own listener.
		ListTableModel tm = this.transferDialog.tmHash.get(this.table);
		@SuppressWarnings("unchecked")
		Vector<OrderLine> validData = tm.data;
		if (rIndex != -1) {
			OrderLine o = validData.elementAt(rIndex);
			int modifiers;
			Double buc = null;
			String val;
			// cu Ctrl sau Alt se cere cantitatea de transferat
			if (((((modifiers = e.getModifiers()) & 6) > 0) || ((modifiers & 8) > 0))
					&& Validators.correctDouble((val = JOptionPane.showInputDialog(UiUtils.mainFrame, "Cantitatea",
							AppUtils.formatThreeDecimals(o.basePrice))))) {
				// This is reached only when the modifier test passes and the entered text is a
				// valid double. Otherwise buc stays null and transferItem moves the whole line.
				buc = StringUtils.parse(val);
			}
			this.transferDialog.transferItem(this.left, this.right, o, buc);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
