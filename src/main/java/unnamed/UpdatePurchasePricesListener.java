/*
 * Fills in missing purchase prices on the current document's lines. Each line whose unit purchase
 * price is zero is looked up with a query keyed by its ingredient and the document's date, and a
 * positive price found there is applied. Afterwards the table and totals are refreshed. The
 * document must already be saved, because its date is needed by the query.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.db.CommonsDao;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Logger;

final class UpdatePurchasePricesListener implements ActionListener {

	private ImportMenuMouseListener owner;
	UpdatePurchasePricesListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent ae) {
		if (DialogUtils.confirm(owner.otherPanel, "Preluam preturile de achizitie din viitor", UiStrings.confirmare)) {
			// With no saved document, there is no date to query against, so the action stops with
			// a message.
			if (EditNirPanel.getCurrentNir(owner.panel) == null) {
				DialogUtils.showMessage(owner.otherPanel, "Salvati documentul intai", UiStrings.nuPotContinua);
				return;
			}
			// This is the live model vector, so updated entries show up in the table directly.
			Vector<NirEntryFull> v = EditNirPanel.getModel(owner.panel).data;
			NirService nirService = EditNirPanel.getNirService(owner.panel);
			Timestamp crtDate = EditNirPanel.getCurrentNir(owner.panel).getDateadd();
			try {
				for(NirEntryFull ne : v) {
					// Only lines with a zero price are looked up, so prices that are already set
					// are never overwritten.
					if(ne.getPpuc() == 0) {
						CommonsDao dao = nirService.getCommonsDao();
						// -1 when the query finds no purchase price for the ingredient
						double purchasePrice = -1;
						dao.purchasePriceQuery.setInt(1, ne.getIngredientId());
						dao.purchasePriceQuery.setTimestamp(2, crtDate);
						// Parameter 1 is the ingredient id and parameter 2 the document's date.
						ResultSet rs = dao.purchasePriceQuery.executeQuery();
						if(rs.next()) {
							purchasePrice = rs.getDouble(1);
						}
						rs.close();
						// A price of zero or below, or the -1 used when nothing is found, leaves
						// the line unchanged. Example: a found price of 12.5 is set, and then
						// compute recalculates the line from it.
						if(purchasePrice > 0) {
							ne.setPpuc(purchasePrice);
							ne.compute();
						}
					}
				}
			} catch (SQLException e) {
				Logger.logException(nirService, e);
			} finally {
				// Commits and releases the connection whether or not the loop failed.
				nirService.connectionManager.commit();
				nirService.connectionManager.release();
			}
			// Lines were changed in place, so the table must be told to redraw, and the totals
			// recomputed.
			EditNirPanel.getModel(owner.panel).fireTableDataChanged();
			EditNirPanel.refreshTotals(owner.panel);
		}
	}
}
