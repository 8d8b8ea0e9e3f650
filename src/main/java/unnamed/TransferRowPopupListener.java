/*
 * Opens a context menu over a transfer table row on any press made without the left button. The
 * menu holds the actions built by ReturnInvoiceAction, TransferModifyAction, TransferReceiptAction
 * and TransferDeleteAction for the transfer under the pointer. Those actions read this listener's
 * panel and report fields to check rights, parent their dialogs and reach the report's logic.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.stocks.gui.TransferReport;

public final class TransferRowPopupListener implements MouseListener {
	final JPanel panel;
	final TransferReport report;

	public TransferRowPopupListener(TransferReport report, JPanel panel) {
		this.report = report;
		this.panel = panel;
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
		// no popup for left-button presses
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
			// The event source must be a JTable, or the cast throws ClassCastException.
			JTable requestor = (JTable) e.getSource();

			int vi = requestor.rowAtPoint(e.getPoint());
			// The table's row index is used unchanged as the index into TransferReport.getData.
			int mi = vi;

			// rowAtPoint returns -1 when the press is below the last row, and then no menu
			// appears.
			if (mi == -1) {
				return;
			}

			StockMovement2 transfer = (StockMovement2) TransferReport.getData(report).elementAt(mi);

			// A new popup is built on each press, and every action gets this same popup so it can
			// hide it when done.
			JPopupMenu jpop = new JPopupMenu();

			JMenuItem trimiteFact = new JMenuItem(UiStrings.trimiteLaFacturare);
			trimiteFact.addActionListener(new ReturnInvoiceAction(this, transfer, jpop));
			jpop.add(trimiteFact);

			JMenuItem itemModifica = new JMenuItem(UiStrings.modifica);
			itemModifica.addActionListener(new TransferModifyAction(this, transfer, jpop));
			jpop.add(itemModifica);

			JMenuItem itemTrimite = new JMenuItem("Trimite la receptie");
			itemTrimite.addActionListener(new TransferReceiptAction(this, jpop));
			jpop.add(itemTrimite);

			JMenuItem itemSterge = new JMenuItem("Sterge transfer");
			itemSterge.addActionListener(new TransferDeleteAction(this, transfer, jpop));
			jpop.add(itemSterge);

			// The invoker is the report's table, while the menu is shown at the press point on the
			// component that received the event.
			jpop.setInvoker(TransferReport.getTable(report));
			jpop.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		
	}
}
