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
		JTable tabel1 = TablesNoPanel.getTabel(tablesPanel);
		JTable target = tabel1;
		TableRowSelectListener tablesNoPanel = this;
		int selectedRow;
		// A press outside any row gives -1 and leaves the form untouched; a valid row index is
		// assumed to match the same position in the panel's tables vector.
		if ((selectedRow = target.rowAtPoint(e.getPoint())) != -1) {
			@SuppressWarnings("unchecked")
			Vector<ItemKey> data = TablesNoPanel.getTables(tablesNoPanel.tablesPanel);
			Vector<ItemKey> aV = data;
			ItemKey selectedTable = aV.elementAt(selectedRow);
			TablesNoPanel.getNumeTF(tablesNoPanel.tablesPanel).setText(selectedTable.name);
			TablesNoPanel.getNumeTF(tablesNoPanel.tablesPanel).selectAll();
			// The location is looked up by the entry's quantity field, so the combo shows the
			// cached location object for that value.
			ListItem2 location = TablesNoPanel.getLogic(tablesNoPanel.tablesPanel).getLocationFromCache(selectedTable.quantity);
			TablesNoPanel.getLocatiiCombo(tablesNoPanel.tablesPanel).setSelectedItem(location);
			// Remembered as the current selection, which the close-table action later acts on.
			TablesNoPanel.setSelected(tablesNoPanel.tablesPanel, (PriceInfo) selectedTable);
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

}
