/*
 * Button action that disables the panel's back button and then runs the panel's action object,
 * always in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveResetListener implements ActionListener {
  private FestiveEditPanel panel;

  public FestiveResetListener(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    FestiveEditPanel.getBackButton(panel).setEnabled(false);
    FestiveEditPanel.getAction(panel).execute();
  }
}
