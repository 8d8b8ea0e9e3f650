/*
 * Lists every natural person in four columns by calling searchPersoaneFizice with all three
 * filters null.
 */
package ro.ixsanix.clienti.gui;

import java.util.Vector;

import unnamed.ClientManager;
import unnamed.ListTableModel;
import unnamed.EnumsRowModel;

public class PersFizicaListPanel extends ClientiListPanel {

	@Override
	public final Vector getRows() {
		return logic.searchPersoaneFizice((String) null, (String) null,
				(String) null);
	}

	@Override
	public final ListTableModel createTableModel() {
		// getRows uses logic, so createTableModel has to run before it.
		logic = ClientManager.getInstance();
		return new ListTableModel(new String[] { "Nume", "Prenume", "Adresa",
				"Act identitate" }, new Class[] { String.class, String.class,
				String.class, String.class }, new EnumsRowModel());
	}
}
