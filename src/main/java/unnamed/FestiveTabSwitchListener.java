/*
 * Row handler that switches the FestivePanel's tabs to the edit panel whenever a row is handled;
 * the row itself and row changes are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.festive.FestivePanel;

public final class FestiveTabSwitchListener implements RowActions {
  private FestivePanel panel;

  public FestiveTabSwitchListener(FestivePanel panel) {
    this.panel = panel;
  }

  @Override
  public final void handleRowChange(Object oldRow, Object newRow, int column) {

  }

  @Override
  public final void handleRow(Object row) {
    FestivePanel.getTabbedPane(panel).setSelectedComponent(FestivePanel.getEditPanel(panel));
  }

}
