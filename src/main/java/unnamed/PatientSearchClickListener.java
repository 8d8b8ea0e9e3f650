/*
 * Confirms a row in a person search table on a double click, or on a press with Alt or Meta held.
 * It loads the person by the row's client id, stores that person as the search's selection and
 * closes the search dialog.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaSearch;
import ro.prinezo.android.foodtablet.Enums;

public final class PatientSearchClickListener extends MouseAdapter {
	
	private PersFizicaSearch search;

	public PatientSearchClickListener(PersFizicaSearch search) {
		this.search = search;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JTable tbl = (JTable)e.getSource();
		int row = tbl.rowAtPoint(e.getPoint());

		// A press outside any row hits nothing and is ignored.
		if (row == -1) {
			return;
		}
		final Enums row1 = (Enums)search.tableModel.getRow(row);
		int modifiers = e.getModifiers();
		if (e.getClickCount() > 1 || 
				(modifiers & InputEvent.ALT_MASK) > 0 || 
				(modifiers & InputEvent.META_MASK) > 0) {
			ClientPersFizica f = ClientManager.getInstance().loadPersFizica(row1.clientId);
			search.selected = f;
			search.parentDialog.dispose();
		}		
	}

}
