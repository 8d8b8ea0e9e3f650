/*
 * On notification, refills the combo from getFurnizoriCombo with the sorted Vector that NirService
 * returns for argument 1, passing true to replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.restaurant.gui.reports.ComenziReportPanel;

public final class ComenziComboRefresher implements Notifiable {

    private ComenziReportPanel panel;

    public ComenziComboRefresher(ComenziReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        JComboBox box = ComenziReportPanel.getFurnizoriCombo(panel);
        Vector clients = NirService.getInstance().getSortedClients(1);
        LoggerFactory$1.replaceItemsForCombo(box, clients, true);
    }
}
