/*
 * Shows a group-selector dialog and, if the user saves, removes the mapping between every config
 * entry selected in the report and each group ticked in the panel. Each selected entry is handled
 * in its own transaction: its removals are committed, or rolled back on an SQL error. In either
 * case the pooled connection is released. The report is reloaded once at the end so its table no
 * longer shows the removed mappings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JDialog;

import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.ixsanix.utils.config.gui.GroupsSelectorPanel;
import ro.prinezo.utils.noarch.Logger;

final public class RemoveFromGroupListener implements ActionListener {
    private ConfigReport report;

	public RemoveFromGroupListener(ConfigReport r) {
		report = r;
	}


    @Override
	public void actionPerformed(ActionEvent e) {
		GroupsSelectorPanel panel;
		JDialog dialog;

		panel = new GroupsSelectorPanel(-1);

		dialog = DialogUtils.createDialog(panel, UiUtils.mainFrame, "Sterge selectate din grup", 2.0);
		panel.parent = dialog;

		dialog.setVisible(true);

		// Only a saved dialog leads to changes; closing it any other way leaves all mappings
		// untouched.
		if (panel.isSaved) {

			// A failure for one entry rolls back only that entry's removals, and the loop goes on
			// with the next entry.
			for (int i = 0; i < ConfigReport.getSelectedConfigs(report).size(); i++) {

				ConfigEntry c;
				c = (ConfigEntry) ConfigReport.getSelectedConfigs(report).elementAt(i);

				ConfigManager config = ConfigReport.getConfig(report);
				Vector groups = panel.tm.data;

				try {
					for (int j = 0; j < groups.size(); j++) {
						GroupRow g;
						g = (GroupRow) groups.elementAt(j);

						if (g.selected)
							config.getConfigDao().removeGroupMapping(c.id, g.id);
					}
					config.db.commitConnection();
				} catch (SQLException ex) {
					Logger.logException(config, ex);
					try {
						config.db.rollbackConnection();
					} catch (SQLException ex1) {
						Logger.logException(config, ex1);
					}
				} finally {
					config.db.releaseConnection();
				}

            }
			report.loadData();
		}
	}
}
