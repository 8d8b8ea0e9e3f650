/*
 * Handles mouse presses on the document lines table. A right or middle press on a row opens a
 * popup with delete, distribute, edit and print-labels actions. Each action gets this listener as
 * its owner, together with the row or its entry. A press that is part of a double click, with no
 * right or middle button, asks for confirmation and then removes the row. Presses outside every
 * row are ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirTableMouseListener implements MouseListener {
	/**
	 * Set as the popup's invoker.
	 */
	private JTable table;
	final EditNirPanel panel;
	/**
	 * Used as the parent of the dialogs opened by the label-printing action.
	 */
	final Component parent;
	public NirTableMouseListener(EditNirPanel panel, Component parent, JTable table) {
		this.panel = panel;
		this.parent = parent;
		this.table = table;
	}

    /**
     * Only presses are handled; the other mouse events do nothing.
     */
    public final void mouseReleased(MouseEvent e) {}
    public final void mouseClicked(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}

    public final void mousePressed(MouseEvent e) {
		// rowAtPoint returns -1 when the point is below the last row or outside the table.
		int row = ((JTable)e.getSource()).rowAtPoint(e.getPoint());
		if(row != -1) {
			// The entry is read at press time, so the print action keeps this exact object even if
			// rows shift later.
			final NirEntryFull ne = (NirEntryFull) EditNirPanel.getModel(panel).data.elementAt(row);
			int i = e.getModifiers();
			// Checks the modifier masks, so a right or middle press takes precedence over a double
			// click.
			if ((i & InputEvent.BUTTON3_MASK) > 0 || (i & InputEvent.BUTTON2_MASK) > 0) {
				final JPopupMenu pm = new JPopupMenu();

				JMenuItem delete = new JMenuItem(UiStrings.sterge);
				delete.addActionListener(new DeleteRowListener(this, pm, row));
				pm.add(delete);

			JMenuItem distribDinamic = new JMenuItem(UiStrings.distribuiePeMagazii);
			distribDinamic.addActionListener(new DistributeRowListener(this, pm, row));
			pm.add(distribDinamic);

				JMenuItem edit = new JMenuItem(UiStrings.modifica);
				edit.addActionListener(new EditRowListener(this, pm, row));
				pm.add(edit);
				
				JMenuItem print = new JMenuItem(UiStrings.tiparesteEtichetele);
				print.addActionListener(new PrintLabelsListener(this, ne));
				pm.add(print);

				// Sets the table as invoker before show.
				pm.setInvoker(table);
				pm.show(e.getComponent(), e.getX(), e.getY());
			} else if(e.getClickCount() >= 2) {
				String message = "Doriti sa stergeti acest produs";
				if(DialogUtils.confirm(EditNirPanel.getParentComponent(panel), message, UiStrings.confirmare)) {
					EditNirPanel.removeRow(panel, row);
				}
			}
		}
	}
}
