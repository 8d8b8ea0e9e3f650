/*
 * When activated, brings the PersJuridicaReport given at construction to the front of the
 * ClientiPanel's tabbed pane. The report must already be a tab, otherwise Swing throws
 * IllegalArgumentException.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersJuridicaReport;

public final class LegalReportTabSelector implements Activatable {
  
    private PersJuridicaReport report;
    private ClientiPanel panel;
    
    public LegalReportTabSelector(ClientiPanel panel, PersJuridicaReport source) {
        this.panel = panel;
        this.report = source;
    }

    @Override
    public final void activate() {
        ClientiPanel.getTabbedPane(panel).setSelectedComponent(report);
    }
}
