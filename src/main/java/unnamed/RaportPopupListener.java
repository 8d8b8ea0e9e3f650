/*
 * Opens a one-item edit popup over a report table when a row is pressed with a button other than
 * the left one. The item carries that row's SaleLine to EditMenuItemListener, which hands it to
 * the panel's row handler.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.RaportProductiePanel;

public final class RaportPopupListener implements MouseListener {
	final RaportProductiePanel panel;

	public RaportPopupListener(RaportProductiePanel panel) {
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
		int modifiers = e.getModifiers();
		// Any press that includes the left button is ignored, so the menu opens only for right or
		// middle presses.
		if ((modifiers & InputEvent.BUTTON1_MASK) > 0)
			return;

		JTable table = (JTable) e.getSource();

		int clickedRow = table.rowAtPoint(e.getPoint());

		// rowAtPoint gives -1 when the press falls outside every row, and no menu is shown then.
		if (clickedRow == -1)
			return;

		// The pressed row index is used directly as the index into the panel's data vector.
		final SaleLine clickedOn = (SaleLine) panel.data.elementAt(clickedRow);

		JPopupMenu menu = new JPopupMenu();

		JMenuItem i = new JMenuItem(UiStrings.modifica);
		i.addActionListener(new EditMenuItemListener(this, clickedOn,menu));
		menu.add(i);

		menu.setInvoker(panel.table);

		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
