/*
 * Handles the clear button of a waiter table panel. When the kitchen manager has tables, it offers
 * a status choice in a picker dialog and passes the picked value, with the user id, to
 * markSectionDone. It then refreshes the list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ClearOrdersAction implements ActionListener {
	private WaiterTablePanel owner;

	ClearOrdersAction(WaiterTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Vector data = new Vector();
		// With no tables the dialog is skipped and only the refresh runs.
		if (KitchenProductionManager.getInstance().getTables().size() > 0) {
			data.add(new SelectionItem(5, "Terminate"));
			data.add(new SelectionItem(6, "In lucru"));
			data.add(new SelectionItem(1, "Noi"));
			data.add(new SelectionItem(-1, UiStrings.toate));
			ItemPickerDialog frame = new ItemPickerDialog(data);
			int table = frame.selected;

			owner.logic.markSectionDone(owner.idUser, table);
		}
		owner.alp.refresh();
	}

}
