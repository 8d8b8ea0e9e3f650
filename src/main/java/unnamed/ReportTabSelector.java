/*
 * Selects the PersFizicaReport given at construction in the ClientiPanel's tabbed pane on each
 * activate call. Selecting a component that is not in the pane throws IllegalArgumentException.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaReport;

public final class ReportTabSelector implements Activatable {
  
    private PersFizicaReport report;
    private ClientiPanel panel;
    
    public ReportTabSelector(ClientiPanel panel, PersFizicaReport source) {
        this.panel = panel;
        this.report = source;
    }

    @Override
    public final void activate() {
        ClientiPanel.getTabbedPane(panel).setSelectedComponent(report);
    }
}
