/*
 * List panel that shows today's appointments in five read-only columns. createTableModel builds
 * the table model over ConsultationTableModel and stores it on the ProgramPanel. Any code that
 * reaches the model through ProgramPanel.getModel therefore works on this table. getRows loads the
 * appointments filtered by the panel's current medic filter.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class ConsultationListPanel extends AbstractListPanel {
  final ProgramPanel panel;

  public ConsultationListPanel(ProgramPanel panel) {
    super();
    // the superclass constructor does not use it; the table is built later, in doStuff
    this.panel = panel;
  }

  @Override
  public final void doStuff() {
    init();
  }

  @Override
  public final ListTableModel createTableModel() {
    ProgramPanel.setModel(panel, new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length), new ConsultationTableModel()));
    return ProgramPanel.getModel(panel);
  }

  @Override
  public final JPanel createBottomPanel() {
    // No bottom panel is added under the table.
    return null;
  }

  @Override
  public final Vector getRows() {
    // Always uses the current date, not the day selected on the panel.
    return ProgramPanel.getLogic(panel).getAppointmentsForDay(new Date(), ProgramPanel.getIdMedicFiltru(panel));
  }

  private static String[] getColumnNames() {
    return new String[]{
        "Ora",
        "Medic",
        "Pacient",
        "Specializare",
        "Consultatie"
    };
  }
}
