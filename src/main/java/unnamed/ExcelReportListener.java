package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru exportul Excel al raportului.
 */
public final class ExcelReportListener implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru exportul Excel al raportului.
     *
     * @param panel panel-ul raportului
     */
    public ExcelReportListener(AbstractReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String message = new StringBuilder("Excel ").append(panel.getName()).toString();
        if (panel.userLogInterface != null) {
            panel.userLogInterface.log(message);
        }
        AbstractReportPanel.excelAction(panel);
    }
}
