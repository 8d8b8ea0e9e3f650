/*
 * Routes a chosen client row to the edit panel. handleRow makes the panel select that entity, then
 * switches the operator panel's tabbed pane to it. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityOperatorPanel;

public final class FidelityEditCallback implements RowActions {
   private FidelityOperatorPanel operatorPanel;
   private PersFizicaAddEditPanel editPanel;

   public FidelityEditCallback(FidelityOperatorPanel operatorPanel, PersFizicaAddEditPanel editPanel) {
      this.operatorPanel  = operatorPanel;
      this.editPanel      = editPanel;
   }

   final public void handleRow(Object row) {
      editPanel.selectEntity(row);
      FidelityOperatorPanel.getTabbedPane(operatorPanel).setSelectedComponent(editPanel);
   }

   final public void handleRowChange(Object o, Object o1, int i) {
   }
}
