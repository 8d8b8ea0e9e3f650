/*
 * Saves the section-to-store links from the SectiiMagaziiPanel table when clicked. If some section
 * has no store, it asks for confirmation first. Then, in one transaction, it deletes all stored
 * links and inserts one per store and section pair before committing. An SQLException is logged
 * and rolled back, the transaction is always ended, and two message dialogs follow.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.SectiiMagaziiPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.db.PosImpl;
import ro.prinezo.utils.noarch.Logger;

public final class StockDeductListener implements ActionListener {
	private JPanel parent;

	private SectiiMagaziiPanel magazinePanel;

	public StockDeductListener(SectiiMagaziiPanel magazii_panel, JPanel parent) {
		this.magazinePanel = magazii_panel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		boolean ok = SectiiMagaziiPanel.allHaveEntries(magazinePanel);

		if (!ok) {
			// If the user declines, ok stays false and nothing is written or shown.
			ok = DialogUtils.confirm(parent, "Exista sectii fara o magazie asociata. Daca continuati, nu se va efectua scaderea de stoc pentru aceste sectii.", "Doriti sa continuati");
		}

		if (ok) {
			RestLogic logic = RestLogic.counter();
			Vector rows = SectiiMagaziiPanel.getTableModel(magazinePanel).data;

			try {
				// The existing links are deleted first so that the inserts replace them instead of
				// adding to them.
				logic.transactionManager().deleteMagazineSections.execute();

				for (Iterator it = rows.iterator(); it.hasNext();) {
					SectionRow sec = (SectionRow) it.next();

					Vector entries = sec.options;

					// Each ticked store gives one insert with the store id, the section's groupId
					// and its sortOrder; for example, a section with two stores inserts two rows
					// and one with none inserts nothing.
					for(int i = 0; i < entries.size(); i++) {
						StockItem3 item = (StockItem3) entries.get(i);

						PosImpl pos = logic.transactionManager();
						pos.insertMagazineSection.setInt(1, item.getId());
						pos.insertMagazineSection.setInt(2, sec.groupId);
						pos.insertMagazineSection.setInt(3, sec.sortOrder);
						pos.insertMagazineSection.execute();
					}
				}

				logic.transactionManager.commit();
			} catch (SQLException e) {
				Logger.logException(logic, e);

				try {
					logic.transactionManager.rollback();
				} catch (SQLException e1) {
					Logger.logException(logic, e);
				}
			} finally {
				// endTransaction sits in finally, so it runs after either the commit or the
				// rollback.
				logic.transactionManager.endTransaction();
			}

			DialogUtils.showError(parent, "Daca modulul DESCARCARE este pe alt computer, OBLIGATORIU SI URGENT Restart la ACEL computer/soft !!", UiStrings.atentie);
			DialogUtils.showError(parent, "Operatie efectuata", UiStrings.succes);
		}
	}
}
