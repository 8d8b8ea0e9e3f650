/*
 * Reads exporter credentials, report channels and two level titles from the launch arguments,
 * connects the exporter, and then either stops early or subscribes export work to application
 * events. The connection attempt happens before the titles are checked. It returns without
 * registering anything when a title is missing or the exporter reports no connection. Otherwise
 * each recognised report name gets an ExportTaskSubmitter that shares the single TaskExecutor and
 * is keyed on that report type's eventType.
 */
package ro.ixsanix.restaurant.modules.memshareintegration;

import java.util.Collection;
import java.util.Hashtable;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppSingleton;
import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.DialogUtils;
import unnamed.ExportTaskSubmitter;
import unnamed.PrivoviaExporter;
import unnamed.ReportType;
import unnamed.TaskExecutor;
import unnamed.UiUtils;

/**
 * Module that connects to privovia and registers one export submitter per configured report type;
 * it supplies no menu items.
 */
public class Module implements DataProvider
{
	@Override
	public final Collection getItems()
	{
		return null;
	}

	@Override
	public final void setParameters(final String[] launchArgs, final Hashtable table)
	{
		final String ipServ = AppUtils.lookup("-ipserver", launchArgs);
		final String username = AppUtils.lookup("-username", launchArgs);
		final String password = AppUtils.lookup("-password", launchArgs);
		final String owner = AppUtils.lookup("-owner", launchArgs);
		final String exportChannels = AppUtils.lookup("-exportchannels", launchArgs);
		final String levelOneName = AppUtils.lookup("-levelOneTitle", launchArgs);
		final String levelTwoName = AppUtils.lookup("-levelTwoTitle", launchArgs);

		// Runs before the title check, so a connection is attempted even when the module then
		// stops for missing titles.
		PrivoviaExporter.connect(ipServ, username, password, owner);

		// Either title missing shows a dialog and returns before any listener is added, so nothing
		// is ever exported.
		if (levelOneName == null || levelTwoName == null)

		{
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Setati level one si two - Modul PrivoviaIntegration", "Modulul nu poate fi pornit");
			Logger.logDebug(this, "Modul PrivoviaIntegration levelOneTitle / levelTwoTitle nesetat - nu se face export");
			return;
		}

		PrivoviaExporter.setRootName(levelOneName);

		PrivoviaExporter.setCategoryName(levelTwoName);

		PrivoviaExporter.getInstance();

		// A failed connection also returns with no listeners registered.
		if (!PrivoviaExporter.isConnected())
		{
			System.out.println("Not connected to privovia !");
			Logger.logDebug(this, "Not connected to privovia !");
			return;
		}

		// Channels are separated by '-', so "a-b" gives ["a", "b"] and each part is resolved on
		// its own.
		final String[] exportTypes = exportChannels.split("-");

		final TaskExecutor executor = TaskExecutor.getInstance();

		for (final String exportType : exportTypes)
		{
			final ReportType listener = ReportType.fromName(exportType);

			// Names that ReportType.fromName does not know come back as null and are only logged.
			if (listener != null)
			{
				if (listener != null)
				{
					// Every submitter receives the same executor, so all export tasks run through
					// one TaskExecutor.
					AppSingleton.getInstance().addObjectListener(new ExportTaskSubmitter(executor, listener), listener.eventType);
				}
			}
			else
			{
				Logger.logDebug(executor, "ExportType '" + exportType + "' not defined\n");
			}
		}
	}
}
