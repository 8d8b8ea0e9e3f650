/*
 * Rewrites the mobile number of each selected client through StringUtils.normalizePhone and saves
 * every client in one database transaction, logging each number that actually changed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.prinezo.utils.noarch.Logger;

final class NormalizePhoneListener implements ActionListener
{

	private PersFizicaReportMenu owner;

	
	
	NormalizePhoneListener(PersFizicaReportMenu owner) 
	{
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (PersFizicaReport.getSelectedPartners(this.owner.report).size() <= 0)
		{
			DialogUtils.showNimbusMessage(this.owner.parent, "Nu ati selectat nimic", UiStrings.nuPotContinua);
			return;
		}
		ClientManager m = ClientManager.getInstance();
		Vector partners = PersFizicaReport.getSelectedPartners(this.owner.report);
		try
		{
			// Every selected client is updated, even when its number is already normalized; the
			// log line is written only for real changes.
			for (ClientPersFizica cli:(Vector<ClientPersFizica>)partners) 
			{
				String normalized = cli.getTelefonMobil();
				String newNumber = StringUtils.normalizePhone(normalized);
				if (!normalized.equals(newNumber))
					Logger.logInfo(m, "corrected number \""+normalized+"\" to \""+newNumber+"\"");
				cli.setTelefonMobil(newNumber);
				m.updateClient(cli);
				
			}
			// The commit happens once, after the loop, so one SQLException rolls back all updates
			// made so far. A rollback failure is only logged, and endTransaction runs in finally
			// on every path.
			m.dbSession.commitTransaction();
		}
		catch (SQLException ex)
		{
			Logger.logException(m, ex);
			try
			{
				m.dbSession.rollbackTransaction();
			}
			catch (SQLException ex2)
			{
				Logger.logException(m, ex2);
			}
		}
		finally
		{
			m.dbSession.endTransaction();
		}	
	}
	

}
