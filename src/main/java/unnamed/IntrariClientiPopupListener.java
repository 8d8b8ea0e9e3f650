/*
 * On each press of any mouse button over a table row, opens a one-item delete popup and hands that
 * row's PresenceRecord to a DeleteEntryListener.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.pontaj.gui.IntrariClienti;

public final class IntrariClientiPopupListener implements MouseListener
{
	/**
	 * Read by DeleteEntryListener as the dialog parent, while clienti is the panel it reloads.
	 */
	final Component component;
	final IntrariClienti clienti;
	public IntrariClientiPopupListener(IntrariClienti clienti,Component component)
	{
		this.clienti=clienti;
		this.component=component;
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}

	public final void mousePressed(MouseEvent e) {
		JTable source=(JTable)e.getSource();
		int row=source.rowAtPoint(e.getPoint());
		// Presses outside any row give -1 and open no menu.
		if (row==-1)
		{
			return;
		}

		JPopupMenu menu=new JPopupMenu();
		JMenuItem item;
		menu.add((item=new JMenuItem(UiStrings.sterge)));
		// The invoker is the panel's table, while the menu appears at the press position within
		// the event's component.
		menu.setInvoker(IntrariClienti.getTable(clienti));
		PresenceRecord entry=(PresenceRecord)IntrariClienti.getTableModel(clienti).getRow(row);
		item.addActionListener(new DeleteEntryListener(this,entry,menu));
		menu.show(e.getComponent(),e.getX(),e.getY());
	}

	public final void mouseReleased(MouseEvent e) {
	}

}
