package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the panel's parent to refresh its display when the action fires.
 */
final class ParentDisplayAction implements ActionListener {
  private LocationsPanel2 owner;

  ParentDisplayAction(LocationsPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.parent.refreshDisplay();
  }

}
