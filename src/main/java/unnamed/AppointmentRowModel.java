/*
 * Row source for a table of time slots, where editing any cell books an appointment at that slot.
 * Column 0 shows each slot's start time and every other column accepts edits. setValueAt reads the
 * booking data from the form on the owner's ProgramPanel and checks the duration and patient
 * fields. It then inserts the visit and its medic link in one transaction, clears parts of the
 * form and reloads the day's appointments into the panel's model.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class AppointmentRowModel implements TableDataSource {
  private ProgramListPanel owner;

  AppointmentRowModel(ProgramListPanel listPanel) {
    owner = listPanel;
  }

  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
    // Each row is a TimestampHolder, and its timestamp becomes the start of the new appointment.
    TimestampHolder slot = (TimestampHolder) data.elementAt(row);
    String duration = ProgramPanel.getDurataText(owner.panel).getText();
    // An invalid duration returns before any database work and puts focus back on the duration
    // field.
    if (!Validators.correctInteger(duration)) {
      ProgramPanel.getDurataText(owner.panel).requestFocus();
      return;
    } else {
      // Stays -1 unless an existing patient is selected, and that -1 is what gets bound as the
      // person id for a new patient.
      int idPers = -1;
      if (ProgramPanel.getExistent(owner.panel).isSelected()) {
        idPers = ((ClientPersFizica) ProgramPanel.getPacienti(owner.panel).getSelectedItem()).getIdPersFizica();
      } else {
        String numePac = ProgramPanel.getNume(owner.panel).getText().trim();
        // For a new patient both name fields must pass validation; the first failing one gets
        // focus and the method returns before any insert.
        if (!Validators.correctString(numePac)) {
          ProgramPanel.getNume(owner.panel).requestFocus();
          return;
        } else {
          String prenPac = ProgramPanel.getPrenume(owner.panel).getText().trim();
          if (!Validators.correctString(prenPac)) {
            ProgramPanel.getPrenume(owner.panel).requestFocus();
            return;
          } else {
            // The name fields are cleared only once both names are valid, before the insert runs.
            ProgramPanel.clearPatientFields(owner.panel);
          }
        }
      }
      int duration1 = Integer.parseInt(duration);
      ColoredItem specialitate = (ColoredItem) ProgramPanel.getSpecialitate(owner.panel).getSelectedItem();
      ClinicItem medic = (ClinicItem) ProgramPanel.getMedic(owner.panel).getSelectedItem();
      // End is start plus the duration in minutes; for example, a 09:30 slot with duration 45 ends
      // at 10:15.
      Date endTime = DateUtils.addMinutes(new Date(slot.timestamp.getTime()), duration1);
      ClinicaService logic = ProgramPanel.getLogic(owner.panel);
      int medicId = medic.id;
      int specialitateId = specialitate.id;
      Timestamp start = slot.timestamp;
      Timestamp end = new Timestamp(endTime.getTime());
      String consultatie = ProgramPanel.getConsultatie(owner.panel).getText();
      // insert the appointment, then link the new id to the medic
      try {
        ClinicaDao dao = logic.getDao();
        dao.insertVisitStatement.setInt(1, idPers);
        dao.insertVisitStatement.setInt(2, medicId);
        dao.insertVisitStatement.setInt(3, specialitateId);
        dao.insertVisitStatement.setTimestamp(4, start);
        dao.insertVisitStatement.setInt(5, duration1);
        dao.insertVisitStatement.setTimestamp(6, end);
        dao.insertVisitStatement.setString(7, consultatie);
        dao.insertVisitStatement.execute();
        // Read on the same connection right after the visit insert, so it returns the new visit's
        // id; it must stay before the second insert.
        int appointmentId = logic.database.getConnection().lastInsertId();
        ClinicaDao dao2 = logic.getDao();
        dao2.insertReferrerStatement.setInt(1, appointmentId);
        dao2.insertReferrerStatement.setInt(2, medicId);
        dao2.insertReferrerStatement.execute();
        // Both inserts are committed together, and listeners are notified only after a successful
        // commit.
        logic.database.commit();
        logic.notifyListeners(73);
      } catch (SQLException e) {
        Logger.logException(logic, e);
        try {
          logic.database.rollback();
        } catch (SQLException e1) {
          Logger.logException(logic, e1);
        }
      } finally {
        // The connection is released whether the inserts succeeded or failed.
        logic.database.release();
      }
      // Runs after a failed insert too: the consultation text is cleared, the getConvenabilModel
      // table is emptied and the list reloads with the current medic filter.
      ProgramPanel.getConsultatie(owner.panel).setText("");
      ProgramPanel.getConvenabilModel(owner.panel).setData(new Vector());
      ProgramPanel.getModel(owner.panel).setData(ProgramPanel.getLogic(owner.panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(owner.panel), ProgramPanel.getIdMedicFiltru(owner.panel)));
    }
  }

  @Override
  public final boolean isValidCell(int row, int column) {
    // Column 0 holds the time label and is read-only; an edit on any other column is what triggers
    // setValueAt.
    if (column == 0) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data) {
    TimestampHolder slot = (TimestampHolder) data.elementAt(row);
    switch (column) {
      case 0:
        return Formatters.TIME_FORMAT.format(slot.timestamp);
      case 1:
        // Column 1 always reads false, and any column past 1 reads null.
        return Boolean.FALSE;
      default:
        return null;
    }
  }
}
