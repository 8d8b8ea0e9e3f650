/*
 * Mouse adapter that builds a fresh one-item popup menu on each press and shows it at the press
 * point. The item starts the Excel import for the stored client list.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class ImportMenuMouseAdapter extends MouseAdapter {

	/**
	 * Package-visible so that ImportExcelAction can read the list through its importer reference.
	 */
	final PromotiiClientiList clientList;

	public ImportMenuMouseAdapter(PromotiiClientiList clientList) {
		super();
		this.clientList = clientList;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Import din EXCEL");
		item.addActionListener(new ImportExcelAction(this));
		menu.add(item);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
