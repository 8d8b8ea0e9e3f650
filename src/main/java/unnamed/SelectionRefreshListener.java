/*
 * Action on the medic filter combo box that stores the selected medic's id as the filter and
 * reloads the current day's appointments with that id.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class SelectionRefreshListener implements ActionListener {
  private ProgramPanel panel;

  public SelectionRefreshListener(ProgramPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    // If nothing is selected, medic is null and reading its id throws a NullPointerException.
    ClinicItem medic = (ClinicItem) ProgramPanel.getMedicFiltru(panel).getSelectedItem();
    ProgramPanel.setIdMedicFiltru(panel, medic.id);
    ProgramPanel.getModel(panel).setData(ProgramPanel.getLogic(panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(panel), ProgramPanel.getIdMedicFiltru(panel)));
  }
}
