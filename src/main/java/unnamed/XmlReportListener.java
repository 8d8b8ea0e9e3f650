package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Listener pentru exportul Xml al raportului.
 */
public final class XmlReportListener implements ActionListener {
    private AbstractReportPanel panel;

    /**
     * Listener pentru exportul Xml al raportului.
     *
     * @param panel panel-ul raportului
     */
    public XmlReportListener(AbstractReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String message = new StringBuilder("Xml ").append(panel.getName()).toString();
        if (panel.userLogInterface != null) {
            panel.userLogInterface.log(message);
        }
        AbstractReportPanel.xmlAction(panel);
    }
}
