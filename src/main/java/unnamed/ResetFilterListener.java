/*
 * Button action that sets the medic filter id to -1, selects the first entry of the filter combo
 * box and reloads the current day's appointments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class ResetFilterListener implements ActionListener {
  private ProgramPanel panel;

  public ResetFilterListener(ProgramPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // Set before the reload, so the appointment query runs with -1 as the medic id.
    ProgramPanel.setIdMedicFiltru(panel, -1);
    ProgramPanel.getMedicFiltru(panel).setSelectedIndex(0);
    ProgramPanel.getModel(panel).setData(ProgramPanel.getLogic(panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(panel), ProgramPanel.getIdMedicFiltru(panel)));
  }
}
