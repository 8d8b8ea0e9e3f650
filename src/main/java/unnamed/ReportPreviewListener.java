/*
 * On click, logs "Preview " followed by the panel name through the panel's user log when one is
 * set, then has AbstractReportPanel preview that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru preview-ul raportului.
 */
public final class ReportPreviewListener implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru preview-ul raportului.
     *
     * @param panel panel-ul raportului
     */
    public ReportPreviewListener(AbstractReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String message = new StringBuilder("Preview ").append(panel.getName()).toString();
        // The log is optional; with no userLogInterface the preview still runs.
        if (panel.userLogInterface != null) {
            panel.userLogInterface.log(message);
        }
        AbstractReportPanel.previewAction(panel);
    }
}
