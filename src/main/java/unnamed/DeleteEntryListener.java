/*
 * Handles the delete item of a PresenceRecord table popup: after confirmation it runs the DAO's
 * deletePontaj statement, commits or rolls back, logs the action for the session user, reloads the
 * owner's panel and hides the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.pontaj.PontajDao;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

final class DeleteEntryListener implements ActionListener
{
	private PresenceRecord entry;
	private JPopupMenu popup;

	private IntrariClientiPopupListener owner;
	DeleteEntryListener(IntrariClientiPopupListener owner,PresenceRecord entry,JPopupMenu stergeLink)
	{
		this.owner=owner;
		this.entry=entry;
		this.popup=stergeLink;
	}

	public final void actionPerformed(ActionEvent e) {
		if (DialogUtils.confirm(owner.component,"Doriti sa stergeti aceasta intrare",UiStrings.confirmare))
		{
			ReportService service=ReportService.getInstance();
			// The value taken from minutesLate is what gets bound as the delete statement's only
			// parameter.
			int entryId=entry.minutesLate;
			try
			{
				PontajDao dao=service.getDao();
				dao.deletePontaj.setInt(1,entryId);
				dao.deletePontaj.execute();
				service.transaction.commit();
			}
			catch (SQLException ex)
			{
				Logger.logException(service,ex);
				try
				{
					service.transaction.rollback();
				}
				catch (SQLException ex1)
				{
					Logger.logException(service,ex1);
				}
			}
			finally
			{
				// The transaction is closed on both the success and the failure path.
				service.transaction.close();
			}
			// The action log and reload run even when the delete failed, since the exception is
			// only logged.
			AccessManager.getInstance().logAction(((StockRecord)AdministrationPanel.session).id,"Sters intrare: "+entry.userName+"_"+entry.formatStart()+"_"+entry.dateText);
			owner.clienti.loadData();
		}
		// The popup is hidden whether or not the user confirmed.
		this.popup.setVisible(false);
	}
}
