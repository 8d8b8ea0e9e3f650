/*
 * On click, logs "Print " followed by the panel name when the panel has a user log interface, then
 * has AbstractReportPanel print that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru print-ul raportului.
 */
public final class ReportPrintListener3 implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru print-ul raportului.
     *
     * @param panel panel-ul raportului
     */
    public ReportPrintListener3(AbstractReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String message = new StringBuilder("Print ").append(panel.getName()).toString();
        // Without a log interface the message is dropped, and printing still happens.
        if (panel.userLogInterface != null) {
            panel.userLogInterface.log(message);
        }
        AbstractReportPanel.printAction(panel);
    }

}
