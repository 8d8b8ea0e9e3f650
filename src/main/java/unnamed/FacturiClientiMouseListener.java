/*
 * Opens a payment popup on a customer invoice row for any press but the left button. The popup
 * offers full payment and detailed payment. Both actions get the same entry, table row and popup,
 * so each can update that row and hide the menu itself.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public final class FacturiClientiMouseListener implements MouseListener {

	final FacturiClientiReport report;

	public FacturiClientiMouseListener(FacturiClientiReport fcReport) {
		report = fcReport;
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
		final JTable table = (JTable) e.getSource();
		final int row = table.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 when the press is below the last row, so no entry exists.
		if (row == -1) {
			return;
		}
		// The row index is used directly on the model, so it assumes the view and model rows line
		// up.
		final AccountEntry entry = (AccountEntry) FacturiClientiReport.getTableModel(report).getRow(row);
		// the popup is shown for any button but the left one
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			return;
		}
		final JPopupMenu menu22 = new JPopupMenu();
		JMenuItem parseLeftClick = new JMenuItem("Incasare integrala");
		menu22.add(parseLeftClick);

		parseLeftClick.addActionListener(new FullPaymentAction(this, entry, row, menu22));
		JMenuItem detailedIncasare = new JMenuItem("Incasare detaliata pe produse");
		menu22.add(detailedIncasare);
		detailedIncasare.addActionListener(new DetailedPaymentAction(this, entry, row, menu22));
		menu22.setInvoker(FacturiClientiReport.getTable(report));
		menu22.show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent paramMouseEvent) {
	}
}
