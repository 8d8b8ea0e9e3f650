/*
 * Row action that deletes an instant prize after the user confirms, then reloads the prize table
 * from the logic's listPrizes. handleRowChange does nothing.
 */
package unnamed;

import java.sql.SQLException;

import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.promo.gui.PremiiInstantPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Logger;

public final class DeleteInstantPremiumAction implements RowActions {
	private PremiiInstantPanel instantPanel;
	private AbstractListPanel listPanel;

	public DeleteInstantPremiumAction(PremiiInstantPanel instantPanel, AbstractListPanel listPanel) {
		this.instantPanel = instantPanel;
		this.listPanel = listPanel;
	}

	@Override
	public final void handleRow(Object row) {
		if (!DialogUtils.confirm(listPanel, "Doriti sa stergeti acest premiu", UiStrings.confirmare))
			return;
		PromotionRecord coupon = (PromotionRecord) row;
		PromotionManager manager = PremiiInstantPanel.getLogic(instantPanel);
		// The record's count field is used as the row id for the delete statement.
		int id = coupon.count;
		// On SQLException the transaction is rolled back and both errors are logged. The
		// connection is released either way, and the table reload below runs in all cases.
		try {
			PromotionsImpl db = manager.getPromotionsImpl();
			db.deleteInstantPrizeStmt.setInt(1, id);
			db.deleteInstantPrizeStmt.execute();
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
		PremiiInstantPanel.getModel(instantPanel).setData(PremiiInstantPanel.getLogic(instantPanel).listPrizes());
	}

	@Override
	public final void handleRowChange(Object oldVal, Object newVal, int field) {

	}

}
