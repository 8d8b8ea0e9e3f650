/*
 * After confirmation, deletes the plan currently selected for editing in a PlanOrarList through
 * the DAO's deletePlan statement on the session connection, then refreshes the list, clears the
 * form and focuses the start field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.PontajDao;
import ro.ixsanix.pontaj.gui.PlanOrarList;
import ro.prinezo.utils.noarch.Logger;

public final class PlanOrarDeleteListener implements ActionListener
{
	private JPanel panel;
	private PlanOrarList list;

	public PlanOrarDeleteListener(PlanOrarList list,JPanel panel)
	{
		this.list=list;
		this.panel=panel;
	}

	final public void actionPerformed(ActionEvent e)
	{
		// With nothing selected for editing the button does nothing.
		if (PlanOrarList.getToEdit(list)!=null)
		{
			if (DialogUtils.confirm(panel,"Stergem acest plan orar",UiStrings.confirmare))
			{
				ReportService service=ReportService.getInstance();
				int id=PlanOrarList.getToEdit(list).id;
				try
				{
					PontajDao dao=service.getDao();
					dao.deletePlan.setInt(1,id);
					dao.deletePlan.execute();
					service.sessions.commitConnection();
				}
				catch (SQLException ex)
				{
					Logger.logException(service,ex);
					try
					{
						service.sessions.rollbackConnection();
					}
					catch (SQLException ex1)
					{
						Logger.logException(service,ex1);
					}
				}
				finally
				{
					service.sessions.releaseConnection();
				}
			}
			// These run even when the user declines or the delete fails, so the list is refreshed,
			// the form cleared and focus returned in each of those cases.
			list.refresh();
			PlanOrarList.fillForm(list,null);
			PlanOrarList.getStartField(list).requestFocus();
		}
	}
}
