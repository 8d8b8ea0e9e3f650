package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru exportul Dbf al raportului.
 */
public final class DbfReportListener implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru exportul Dbf al raportului.
     *
     * @param panel panel-ul raportului
     */
    public DbfReportListener(AbstractReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String message = new StringBuilder("Dbf ").append(panel.getName()).toString();
        if (panel.userLogInterface != null) {
            panel.userLogInterface.log(message);
        }
        panel.dbfAction();
    }
}
