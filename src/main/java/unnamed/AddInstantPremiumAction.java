/*
 * Handles adding an instant prize from the prize panel's three text fields: name, value and number
 * of days. Each field is checked in turn. The first one that fails gets focus (the numeric fields
 * are also cleared), and the handler returns without touching the database. Valid input is
 * inserted with a prepared statement and committed, and the table is then reloaded from the
 * logic's prize list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.promo.gui.PremiiInstantPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class AddInstantPremiumAction implements ActionListener {
	private PremiiInstantPanel panel;

	public AddInstantPremiumAction(PremiiInstantPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String premiu = PremiiInstantPanel.getPremiuField(panel).getText();
		if (!Validators.correctString(premiu)) {
			PremiiInstantPanel.getPremiuField(panel).requestFocus();
			return;
		}
		String valoare = PremiiInstantPanel.getValoareField(panel).getText();
		if (!Validators.correctDouble(valoare)) {
			PremiiInstantPanel.getValoareField(panel).requestFocus();
			PremiiInstantPanel.getValoareField(panel).setText("");
			return;
		}
		String zile = PremiiInstantPanel.getNumarZileField(panel).getText();
		// Days pass a decimal check here and are then parsed as int; input like "2.5" is rejected
		// at parseInt.
		if (!Validators.correctDouble(zile)) {
			PremiiInstantPanel.getNumarZileField(panel).requestFocus();
			PremiiInstantPanel.getNumarZileField(panel).setText("");
			return;
		}

		PromotionManager manager = PremiiInstantPanel.getLogic(panel);
		// Parsed only after all three checks pass, so the value string is known to be a decimal.
		double value = StringUtils.parseDouble(valoare);
		int days;
		try {
			days = Integer.parseInt(zile);
		} catch (NumberFormatException e) {
			PremiiInstantPanel.getNumarZileField(panel).requestFocus();
			PremiiInstantPanel.getNumarZileField(panel).setText("");
			return;
		}
		// Parameters are bound in statement order: 1 name, 2 value, 3 days. On SQLException the
		// transaction is rolled back and both errors are only logged. The release in finally runs
		// in every case.
		try {
			PromotionsImpl db = manager.getPromotionsImpl();
			db.insertInstantPrizeStmt.setString(1, premiu);
			db.insertInstantPrizeStmt.setDouble(2, value);
			db.insertInstantPrizeStmt.setInt(3, days);
			db.insertInstantPrizeStmt.execute();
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
		// The reload and the clearing of the fields run after the try block whether the insert
		// committed or was rolled back.
		PremiiInstantPanel.getModel(panel).setData(PremiiInstantPanel.getLogic(panel).listPrizes());
		PremiiInstantPanel.getPremiuField(panel).setText("");
		PremiiInstantPanel.getValoareField(panel).setText("");
		PremiiInstantPanel.getNumarZileField(panel).setText("");
	}
}
