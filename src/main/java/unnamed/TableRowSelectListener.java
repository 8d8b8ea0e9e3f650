/*
 * When the mouse is pressed on a row of the tables panel's table, fills the add form with that
 * table's name and location and records it as the panel's selection, which CloseOrderListener2
 * later reads. All other mouse events do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.TablesNoPanel;

/**
 * 
 * Populeaza formul de adaugare atunci cand se selecteaza o masa
 * 
 *
 */
public final class TableRowSelectListener implements MouseListener {

	private TablesNoPanel tablesPanel;

	public TableRowSelectListener(TablesNoPanel tablesNoPanel) {
		this.tablesPanel = tablesNoPanel;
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
		JTable target = TablesNoPanel.getTabel(tablesPanel);
		int selectedRow;
		// A press outside any row gives -1 and is ignored. Otherwise the view index is used
		// directly on the data vector, which relies on the rows being shown in vector order.
		if ((selectedRow = target.rowAtPoint(e.getPoint())) != -1) {
			@SuppressWarnings("unchecked")
			Vector<ItemKey> data = TablesNoPanel.getTables(this.tablesPanel);
			ItemKey selectedTable = data.elementAt(selectedRow);
			TablesNoPanel.getNumeTF(this.tablesPanel).setText(selectedTable.name);
			TablesNoPanel.getNumeTF(this.tablesPanel).selectAll();
			// The location is looked up in the logic's cache, keyed by the entry's quantity field.
			ListItem2 location = TablesNoPanel.getLogic(this.tablesPanel).getLocationFromCache(selectedTable.quantity);
			TablesNoPanel.getLocatiiCombo(this.tablesPanel).setSelectedItem(location);
			TablesNoPanel.setSelected(this.tablesPanel, (PriceInfo) selectedTable);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

}
