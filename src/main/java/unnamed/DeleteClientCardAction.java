/*
 * Row action that deletes a client card after the user confirms. It cancels any cell edit, runs
 * the delete statement with the card's id and commits. It then removes the card from both the
 * table's data and the list's full data set. handleRowChange does nothing.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.promo.gui.PromotiiClientiList;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Logger;

public final class DeleteClientCardAction implements RowActions {
	private PromotiiClientiList clientList;
	private AbstractListPanel listPanel;

	public DeleteClientCardAction(PromotiiClientiList clientList, AbstractListPanel listPanel) {
		this.clientList = clientList;
		this.listPanel = listPanel;
	}

	@Override
	public final void handleRow(Object row) {
		// Editing is cancelled first so an open cell editor does not write into the row that is
		// being removed.
		listPanel.table.editingCanceled(new ChangeEvent(row));
		if (!DialogUtils.confirm(listPanel, "Doriti sa stergeti aceste carduri", UiStrings.confirmare))
			return;
		ClientCard card = (ClientCard) row;
		PromotionManager manager = PromotiiClientiList.getLogic(clientList);
		int id = card.id;
		try {
			PromotionsImpl db = manager.getPromotionsImpl();
			db.deleteCardStmt.setInt(1, id);
			db.deleteCardStmt.execute();
			manager.database.commit();
		} catch (SQLException e) {
			Logger.logException(manager, e);
			try {
				manager.database.rollback();
			} catch (SQLException e1) {
				Logger.logException(manager, e1);
			}
		} finally {
			manager.database.release();
		}
		// The card is dropped from the displayed rows and from the unfiltered data, so a later
		// search does not bring it back. These steps run after the try block whether the delete
		// committed or was rolled back.
		Vector data = PromotiiClientiList.getModel(clientList).data;
		data.remove(card);
		PromotiiClientiList.getAllDataForTable(clientList).remove(card);
		PromotiiClientiList.getModel(clientList).setData(data);
	}

	@Override
	public final void handleRowChange(Object oldVal, Object newVal, int field) {

	}

}
