/*
 * Read-only row source that maps each Appointment to five columns: time, medic, patient, specialty
 * and consultation text.
 */
package unnamed;

import java.util.Vector;

final class ConsultationTableModel implements TableDataSource {
  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
  }

  @Override
  public final boolean isValidCell(int row, int column) {
    return false;
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data) {
    Appointment data1 = (Appointment) data.elementAt(row);
    switch (column) {
      case 0:
        return data1.time;
      case 1:
        return data1.medic;
      case 2:
        return data1.patient;
      case 3:
        return data1.specialty;
      case 4:
        return data1.consultation;
      default:
        // Any column past 4 reads null.
        return null;
    }
  }
}
