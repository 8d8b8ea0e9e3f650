package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru a regenera raportul.
 */
public final class ReportRefreshListener3 implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru a regenera raportul.
     *
     * @param panel panel-ul raportului
     */
    public ReportRefreshListener3(AbstractReportPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Reloads the report data on the same panel.
        panel.loadData();
    }
}
