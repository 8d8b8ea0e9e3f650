/*
 * Action listener that only calls AprovizionareReport.clearSelection on the report it was built
 * with, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AprovizionareReport;

public final class RefreshReportAction2 implements ActionListener {
    private AprovizionareReport report;

    public RefreshReportAction2(AprovizionareReport report) {
        this.report = report;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        AprovizionareReport.clearSelection(report);
    }
}
