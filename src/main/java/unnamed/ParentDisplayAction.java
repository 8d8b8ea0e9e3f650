package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Logout button: delegates logout to the main window.
 */
final class ParentDisplayAction implements ActionListener {
  private LocationsPanel2 owner;

  ParentDisplayAction(LocationsPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.parent.logout();
  }

}
