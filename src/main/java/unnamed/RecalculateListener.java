/*
 * Resets document status from the latest closed-document time onward, after two confirmations and
 * a warning dialog. It reads the latest closed time, falls back to the epoch when there is none,
 * resets statuses after that point and commits. An SQL error is logged and rolled back, and the
 * transaction is ended on every path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class RecalculateListener implements ActionListener {
	private JComponent component;

	public RecalculateListener(JComponent parentComponent) {
		super();
		this.component = parentComponent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!DialogUtils.confirm(this.component, AppUtils.lookup(UiStrings.recalculam), UiStrings.confirmare))
			return;
		if (!DialogUtils.confirm(this.component, AppUtils.lookup(UiStrings.recalculamW1), UiStrings.confirmare))
			return;                
		
		// This dialog offers no way to cancel; the reset follows it in every case.
		DialogUtils.showError(this.component, AppUtils.lookup(UiStrings.recalculamW2), AppUtils.formatTitle(UiStrings.atentie));              
		
		final RestLogic logic = RestLogic.getInstance();
		
		try {
			
			Timestamp from;

			// without a previous recalculation, start from the epoch
			if ((from = logic.getClDaoFactory().maxClosedDocumentTime())==null)
				from = new Timestamp(0);

			// The boundary is passed in as from; with no closed document it is Timestamp(0), the
			// epoch.
			logic.getClDaoFactory().resetDocumentStatusAfter(from);	
			
			logic.transactionManager.commit();
			
		} catch (SQLException e) {
			Logger.logException(logic, e);
			try {
				logic.transactionManager.rollback();
			} catch (SQLException rollbackException) {
				Logger.logException(logic, rollbackException);
			}
		} finally {
			// end() runs in finally: after a commit, after a rollback, and also when the rollback
			// throws.
			logic.transactionManager.end();					
		}			
	}
}
