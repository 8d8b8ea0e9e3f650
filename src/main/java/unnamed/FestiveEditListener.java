/*
 * Button action that forwards each click to FestiveEditPanel.saveEvent for the panel it was given.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveEditListener implements ActionListener {
  private FestiveEditPanel panel;

  public FestiveEditListener(FestiveEditPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    FestiveEditPanel.saveEvent(panel);
  }
}
