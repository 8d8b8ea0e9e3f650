/*
 * Builds and prints the appointment schedule for the panel's current date and doctor filter. Each
 * appointment fills a fresh copy of the line template with its escaped specialization,
 * consultation, patient and hour. The filled lines are joined and placed into the page template
 * together with the doctor name and the formatted date. The page is written to a fixed file and
 * sent to the printer manager as a PDF report. Afterwards the table is reloaded and the popup is
 * hidden, whether or not the export succeeded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class DoctorScheduleExportAction implements ActionListener {
	private JPopupMenu popup;
	private TableRowPopupListener popupListener;

	DoctorScheduleExportAction(TableRowPopupListener popupListener, JPopupMenu popup) {
		this.popupListener = popupListener;
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		final ClinicaService logic = ProgramPanel.getLogic(popupListener.panel);
		final int idMedic = ProgramPanel.getIdMedicFiltru(popupListener.panel);
		final Date date = ProgramPanel.getDataCurenta(popupListener.panel);
		try {
			if (false) {
				throw (SQLException) null;
			}
			final Vector positions = logic.getAppointmentsForDay(date, idMedic);
			final String lineTemplateFile = "linie_program.txt";
			final String templateFile = "program.txt";
			final String templatePath = "conf" + File.separator + templateFile;
			final String lineTemplatePath = "conf" + File.separator + lineTemplateFile;
			String content = FileUtils.readFileToString(templatePath);
			final String dateStr = Formatters.DATE_FORMAT.format(date);
			String doctorName = "";
			String result = "";
			final Iterator iterator = positions.iterator();
			while (iterator.hasNext()) {
				final Appointment appointmentRecord = (Appointment) iterator.next();
				// The line template is read from disk again for every appointment, so each pass
				// starts from unfilled placeholders.
				String lineContent = FileUtils.readFileToString(lineTemplatePath);
				final String specialization = AppUtils2.escapeXml(appointmentRecord.specialization);
				final String consultationType = AppUtils2.escapeXml(appointmentRecord.consultation);
				final String patientName = AppUtils2.escapeXml(String.valueOf(appointmentRecord.patientName));
				final String hour = AppUtils2.escapeXml(String.valueOf(appointmentRecord.hour));
				lineContent = ClinicaService.replaceAllText(lineContent, "%%Specializare%%", specialization);
				lineContent = ClinicaService.replaceAllText(lineContent, "%%consultatie%%", consultationType);
				lineContent = ClinicaService.replaceAllText(lineContent, "%%pacient%%", patientName);
				lineContent = ClinicaService.replaceAllText(lineContent, "%%ora%%", hour);
				// Each filled line ends in a newline; two appointments give line1 + "\n" + line2 +
				// "\n".
				result = result + lineContent + "\n";
				// This is overwritten on every pass, so the header gets the last appointment's
				// doctor name. With no appointments it stays empty, and the entries placeholder is
				// replaced by an empty string.
				doctorName = appointmentRecord.doctorName;
			}
			content = ClinicaService.replaceAllText(content, "%%medic%%", doctorName);
			content = ClinicaService.replaceAllText(content, "%%data%%", dateStr);
			content = ClinicaService.replaceAllText(content, "%%entries%%", result);
			// The file name is relative to the working directory, and FileWriter overwrites the
			// previous export each time.
			final String finalPName = "programari_1.fo";
			final FileWriter out = new FileWriter(finalPName);
			out.write(content);
			out.close();
			PrinterManager.getInstance().printPdfReport(finalPName, 1);
		} catch (SQLException e2) {
			Logger.logException(logic, e2);
		} catch (IOException e3) {
			Logger.logException(logic, e3);
		}
		ProgramPanel.getModel(popupListener.panel).setData(ProgramPanel.getLogic(popupListener.panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(popupListener.panel), ProgramPanel.getIdMedicFiltru(popupListener.panel)));
		popup.setVisible(false);
	}
}
