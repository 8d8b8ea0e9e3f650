/*
 * Lists the option lines of the menu open in an AddMeniuPanel, using MeniuItemTableModel for
 * display and MeniuItemDeleteListener for deletion on double-click.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class MeniuItemsPanel extends AbstractListPanel {
	final Component parent;
	final AddMeniuPanel owner;
	
	public MeniuItemsPanel(AddMeniuPanel owner, final Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public final Vector getRows() {
		Vector result = new Vector();
		// With no current menu the list is an empty Vector; otherwise lines are fetched by the
		// menu's stockLevel, with -1 as the second argument.
		if (AddMeniuPanel.getCurrentMenu(owner) != null) {
			int stockId = AddMeniuPanel.getCurrentMenu(owner).stockLevel;
			result = AddMeniuPanel.getLogic(owner).findStockLines(stockId, -1);
		}
		return result;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		tm = new ListTableModel(
				new String[] { "Optiune", Messages.pret, Messages.categorie, Messages.produs, Messages.cantitate},
				NumberFormatter.stringClasses(5),
				new MeniuItemTableModel(
				));
		return tm;
	}

	@Override
	public final void doStuff() {
		init();		
		// The listener reads this panel's table, tm, parent and owner fields each time a row is
		// pressed.
		table.addMouseListener(new MeniuItemDeleteListener(this)); 		
	}

}
