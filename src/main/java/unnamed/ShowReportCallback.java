/*
 * When activated, switches the operator panel's tabbed pane to the client report. It keeps only
 * these two references and has no other state.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityOperatorPanel;

public final class ShowReportCallback implements Activatable {
   private FidelityOperatorPanel operatorPanel;
   private PersFizicaReport report;

   public ShowReportCallback(FidelityOperatorPanel operatorPanel, PersFizicaReport report) {
      this.operatorPanel   = operatorPanel;
      this.report          = report;
   }

   final public void activate() {
      FidelityOperatorPanel.getTabbedPane(operatorPanel).setSelectedComponent(report);
   }
}
