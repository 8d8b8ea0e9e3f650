/*
 * Deletes the user log after the user confirms, by running the access manager's deleteLog
 * statement in a transaction, then reloads the report. A failed delete or commit is logged and
 * rolled back.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.users.gui.UserLogReport;
import ro.prinezo.utils.noarch.Logger;

public final class DeleteUserLogListener implements ActionListener
{
	// instance/ctor variables
	// --------------------------
	private UserLogReport logReport;
	private Component parentComponent; // used for asking for confirmation

	// ctor
	// --------------------------
	public DeleteUserLogListener(UserLogReport logReport, Component parentComponent)
	{
		this.logReport = logReport;
		this.parentComponent = parentComponent;
	}

	// interface implementation
	// --------------------------
	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		if(DialogUtils.confirm(parentComponent, AppUtils.lookup(UiStrings.stergemUserLog, new String[0]), UiStrings.atentie))
		{
			AccessManager am = AccessManager.getInstance();
			try
			{
				am.getStatements().deleteLog.execute();
				am.transactions.commit();
			}
			catch(SQLException e)
			{
				Logger.logException(am, e);
				try
				{
					am.transactions.rollback();
				}
				catch(SQLException e1)
				{
					Logger.logException(am, e);
				}
			}
			finally
			{
				// Runs after either commit or rollback, so the transaction is closed whether or
				// not the delete succeeded.
				am.transactions.close();
			}

			// Reloads even when the delete failed, so the report shows whatever the database now
			// holds.
			logReport.loadData();
		}
	}
}
