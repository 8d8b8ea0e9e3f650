/*
 * Popup-menu action for one configuration row: it opens a groups selector for that row's id, and
 * when the selector reports it was saved, writes the chosen groups as that row's mappings and
 * reloads the report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.ixsanix.utils.config.gui.GroupsSelectorPanel;

final class GroupAssociationAction implements ActionListener {
    private ConfigEntry row;
    private ConfigRowMouseListener listener;
    GroupAssociationAction(ConfigRowMouseListener listener, ConfigEntry row) {
        this.listener = listener;
        this.row = row;
    }
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        final GroupsSelectorPanel panel = new GroupsSelectorPanel(row.id);
        JDialog dial = DialogUtils.createDialog(panel, UiUtils.mainFrame, "Asociere grupuri - " + row.name, 2.0);
        panel.parent = dial;
        dial.setVisible(true);

        // Nothing is written when the dialog closes without saving.
        if (panel.isSaved) {
            ConfigReport.getConfig(listener.report).updateGroupMappings(row.id, panel.tm.data);
            this.listener.report.loadData();
        }
    }
}
