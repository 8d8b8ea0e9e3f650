/*
 * Saves the plan typed into a PlanOrarList form: it validates the start, stop and paid-hours
 * fields, turns both times into timestamps, then updates the row being edited or inserts a new one
 * through the DAO's prepared statements on the session connection. After a commit it refreshes the
 * list, clears the form and focuses the start field; a failed save leaves the form as it is.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.PontajDao;
import ro.ixsanix.pontaj.gui.PlanOrarList;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class PlanOrarSaveListener implements ActionListener
{
	private JPanel panel;
	private PlanOrarList list;

	public PlanOrarSaveListener(PlanOrarList list,JPanel panel)
	{
		this.list=list;
		this.panel=panel;
	}
	final public void actionPerformed(ActionEvent e)
	{
		String start= PlanOrarList.getStartField(list).getText();
		String stop = PlanOrarList.getStopField(list).getText();
		String ore = PlanOrarList.getPayedField(list).getText();

		// Checks run in field order and stop at the first failure, so at most one message is
		// shown.
		if (!Validators.correctDate(start,Formatters.TIME_FORMAT))
		{
			DialogUtils.showNimbusMessage(panel,"Camp Ora start incorect",UiStrings.nuPotContinua);
			return;
		}
		
		if (!Validators.correctDate(stop,Formatters.TIME_FORMAT))
		{
			DialogUtils.showNimbusMessage(panel,"Camp Ora stop incorect",UiStrings.nuPotContinua);
			return;
		}
		
		if (!Validators.correctDouble(ore))
		{
			DialogUtils.showNimbusMessage(panel,"Camp Ore platite incorect",UiStrings.nuPotContinua);
			return;
		}

		// Each timestamp comes from DateUtils.applyTime given the current date and the field
		// itself, not the validated string.
		Date startStamp=DateUtils.applyTime(new Date(),PlanOrarList.getStartField(list));
		java.sql.Timestamp start2=new java.sql.Timestamp(startStamp.getTime());
		Date stopStamp=DateUtils.applyTime(new Date(),PlanOrarList.getStopField(list));
		java.sql.Timestamp stop2=new java.sql.Timestamp(stopStamp.getTime());
		
		double hours=StringUtils.parseDouble(ore);

		// A row selected for editing means an update by its id; otherwise a new row is inserted.
		if (PlanOrarList.getToEdit(list)!=null)
		{
			ReportService service=ReportService.getInstance();
			int id=PlanOrarList.getToEdit(list).id;
			try
			{
				PontajDao dao=service.getDao();
				// Parameters bind in the order start, stop, hours, id.
				dao.updatePlan.setTimestamp(1,start2);
				dao.updatePlan.setTimestamp(2,stop2);
				dao.updatePlan.setDouble(3,hours);
				dao.updatePlan.setInt(4,id);
				dao.updatePlan.execute();
				service.sessions.commitConnection();
			}
			catch (SQLException ex)
			{
				Logger.logException(service,ex);
				// On SQL failure the change is rolled back, the user is told and the form
				// keeps its input.
				try
				{
					service.sessions.rollbackConnection();
				}
				catch (SQLException ex1)
				{
					Logger.logException(service,ex1);
				}
				DialogUtils.showNimbusMessage(panel,"Salvarea nu a reusit",UiStrings.nuPotContinua);
				return;
			}
			finally
			{
				// The finally block runs even on the catch block's return, so the connection is
				// released on every path.
				service.sessions.releaseConnection();
			}
			list.refresh();
			PlanOrarList.fillForm(list,null);
			PlanOrarList.getStartField(list).requestFocus();
		}
		else
		{
			ReportService service=ReportService.getInstance();
			try
			{
				PontajDao dao=service.getDao();
				// The insert binds the same first three parameters as the update, without an id.
				dao.insertPlan.setTimestamp(1,start2);
				dao.insertPlan.setTimestamp(2,stop2);
				dao.insertPlan.setDouble(3,hours);
				dao.insertPlan.execute();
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
				DialogUtils.showNimbusMessage(panel,"Salvarea nu a reusit",UiStrings.nuPotContinua);
				return;
			}
			finally
			{
				service.sessions.releaseConnection();
			}
			list.refresh();
			PlanOrarList.fillForm(list,null);
			PlanOrarList.getStartField(list).requestFocus();
		}
	}
}
