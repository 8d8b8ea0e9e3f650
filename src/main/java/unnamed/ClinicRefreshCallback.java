/*
 * Notification hook that reloads the medic filter of its ProgramPanel each time it is notified.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class ClinicRefreshCallback implements Notifiable {
  private ProgramPanel panel;

  public ClinicRefreshCallback(ProgramPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onNotify() {
    ProgramPanel.reloadMedicFilter(panel);
  }

}
