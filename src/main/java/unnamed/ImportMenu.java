package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Any mouse press opens a popup with the import of client cards from an Excel sheet. parent owns
 * the file chooser, dialogParent the messages shown during the import.
 */
public final class ImportMenu extends MouseAdapter {
	final JComponent parent;
	final Component dialogParent;

	public ImportMenu(JComponent parent, Component dialogParent) {
		super();
		this.parent = parent;
		this.dialogParent = dialogParent;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Builds a new menu on every press.
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Import din EXCEL");
		item.addActionListener(new ImportXlsListener2(this));
		menu.add(item);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
