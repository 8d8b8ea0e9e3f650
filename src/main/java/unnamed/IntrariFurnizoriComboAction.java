/*
 * On notification, reloads two selectors of the supplier entries report. The suppliers combo model
 * gets NirService's getSortedClients(-1), and the companies combo has its items replaced with
 * ClientManager's companies through LoggerFactory$1.replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import javax.swing.JComboBox;

import ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport;

public final class IntrariFurnizoriComboAction implements Notifiable {

    private IntrariFurnizoriReport report;

    public IntrariFurnizoriComboAction(IntrariFurnizoriReport parent) {
        this.report = parent;
    }

    @Override
    public void onNotify() {
        IntrariFurnizoriReport.getFurnizoriComboModel(report).
                setItems(NirService.getInstance().getSortedClients(-1));
        JComboBox combo = IntrariFurnizoriReport.getSocietati(report);
        LoggerFactory$1.replaceItemsForCombo(combo, ClientManager.getInstance().getCompanies(), true);
    }

}
