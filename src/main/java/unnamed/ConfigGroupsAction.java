package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.ixsanix.utils.config.gui.GroupsSelectorPanel;

/**
 * The action of the menu item from the report menu. Associate all selected configs with several groups at once.
 */
public final class ConfigGroupsAction implements ActionListener {

    /**
     * The report being done.
     */
    private ConfigReport report;

    /**
     * Constructor with the parent report.
     *
     * @param rep is the parent report.
     */
    public ConfigGroupsAction(final ConfigReport rep) {
        this.report = rep;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        // -1 opens the selector without an existing config id, for bulk assignment.
        GroupsSelectorPanel panel = new GroupsSelectorPanel(-1);
        JDialog dial = DialogUtils.createDialog(panel, UiUtils.mainFrame, "Seteaza grup selectate", 2.0);
        panel.parent = dial;
        dial.setVisible(true);

        // The same group set is saved to every selected config and the report reloads once.
        if (panel.isSaved) {
            // The selected list is fetched again on every pass; each pass saves one entry.
            for (int i = 0; i < ConfigReport.getSelectedConfigs(this.report).size(); i++) {
                ConfigEntry entry = (ConfigEntry) ConfigReport.getSelectedConfigs(this.report).elementAt(i);
                ConfigReport.getConfig(this.report).updateGroupMappings(entry.id, panel.tm.data);
            }
            this.report.loadData();
        }
    }
}
