/*
 * Deletes one tag after the user confirms, running the tags connection's prepared delete statement
 * inside a commit-or-rollback block. It then refreshes the tags panel and notifies stock
 * listeners. Row edits are ignored.
 */
package unnamed;

import java.awt.Component;
import java.sql.SQLException;

import ro.ixsanix.restaurant.gui.ModificationsPanel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.tags.db.TagsImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * 
 * Stergere de tag
 * 
 *
 */
public final class DeleteTagListener implements RowActions {

	private ModificationsPanel panel;

	public DeleteTagListener(ModificationsPanel modificationsPanel) {
		this.panel = modificationsPanel;
	}

	@Override
	public final void handleRow(Object rowData) {
		if (DialogUtils.confirm((Component) UiUtils.mainFrame, UiStrings.tagStergem,
				UiStrings.confirmare)) {
			TagEntry entry = (TagEntry) rowData;
			TagsDao testAdd = TagsDao.getInstance();
			TagsImpl conn = null;
			try {
				conn = testAdd.getConnection();
				// The row's id fills the statement's single parameter. The connection manager is
				// closed in finally, whether the delete, commit or rollback succeeded.
				conn.deleteTagStatement.setInt(1, entry.id);
				conn.deleteTagStatement.execute();
				testAdd.connectionManager.commit();
			} catch (SQLException sqle) {
				Logger.logException(testAdd, sqle);
				try {
					testAdd.connectionManager.rollback();
				} catch (SQLException e) {
					Logger.logException(testAdd, e);
				}
			} finally {
				testAdd.connectionManager.close();
			}
			// The refresh and the notification run after both the success path and the failure
			// path.
			ModificationsPanel.getTagsPanel(panel).refresh();
			StockLogic.getInstance().notifyListeners(DisplayKeys.codeC);
		}
	}

	@Override
	public final void handleRowChange(Object rowData, Object newValue, int column) {
	}
}
