/*
 * Forwards every action event to the owning LocationsPanel2's execute(), ignoring the event
 * itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelRecalcAction implements ActionListener {
  private LocationsPanel2 owner;

  PanelRecalcAction(LocationsPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.execute();
  }

}
