/*
 * Removes an item row from the transfer table when the user double-clicks it and confirms. The
 * check runs on mouse press using the press's click count; presses outside any row and single
 * presses do nothing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A <code>MouseListener</code> which checks if a
 * row is double-clicked and if so attempts to delete the 
 * clicked row 
 */
public final class TransferRowDeleteListener implements MouseListener {
	private AddTransferPanel transferPanel;
	
	public TransferRowDeleteListener(AddTransferPanel panel) {
		this.transferPanel = panel;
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
		JTable table = (JTable) e.getSource();
		Point pt = e.getPoint();
		int rnum = table.rowAtPoint(pt);
		// rowAtPoint gives -1 for a point below the last row.
		if (rnum == -1) {
			return;
		}
		if (e.getClickCount() == 2) {
			if (Dialogs.confirm(AddTransferPanel.getParentPanel(transferPanel), "Doriti sa stergeti acest produs", Messages.confirmare)) {
				// The view row index under the pointer is passed to removeItem as it is.
				AddTransferPanel.removeItem(transferPanel, rnum);
			}			
			return;
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		
	}
}
