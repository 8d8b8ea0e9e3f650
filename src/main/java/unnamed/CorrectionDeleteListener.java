/*
 * Runs the corrections delete statement after the user confirms, inside one transaction. On
 * confirmation it executes the statement and commits; on an SQL error it logs and rolls back. The
 * transaction is ended on every path, and the panel is refreshed afterwards whether or not the
 * delete worked.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class CorrectionDeleteListener implements ActionListener {
	private CorrectionsPanel panel;
	private Component component;

	public CorrectionDeleteListener(CorrectionsPanel reportPanel, Component parentComponent) {
		panel = reportPanel;
		component = parentComponent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (DialogUtils.confirm(component,
				AppUtils.lookup(UiStrings.stergereCorectii),
				UiStrings.atentie))
		{
			final RestLogic logic = CorrectionsPanel.getLogic(panel);
			
			try {
				logic.getClDaoFactory().deleteCorrectionsStatement.execute();
				logic.transactionManager.commit();				
			} catch (SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.transactionManager.rollback();
				} catch (SQLException rollbackException) {
					Logger.logException(logic, e);
				}
			} finally {
				// end() sits in finally, so the transaction is closed after a commit, after a
				// rollback, and also when the rollback itself throws.
				logic.transactionManager.end();
			}
			
			// Refresh runs on both the success and the failure path, so after a failed delete the
			// panel just reloads what is still stored.
			this.panel.refresh();
		}
	}
}
