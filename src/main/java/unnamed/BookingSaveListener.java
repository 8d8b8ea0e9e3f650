/*
 * Validates the ReservationPanel fields, writes the booking through HotelManager and then disposes
 * the form's parent window. Dates come from the start and stop fields and are pinned to fixed
 * hours. The product, client, optional agency and group, gender, person count, rate, meal table
 * data and details are read from the form. When form.idCalendar is set, the existing calendar
 * entry is updated. Otherwise one reservation is saved per selected room.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

/**
 * Save the booking
 * 
 */
final class BookingSaveListener implements ActionListener{

	private ReservationPanel form;
	private Component parentComponent;

	BookingSaveListener(ReservationPanel form, Component parentComponent) {
		this.form = form;
		this.parentComponent = parentComponent;
	}

	public final void actionPerformed(ActionEvent e) {
		if (!LoggerFactory$1.anythingButAllSelected(form.clienti)) {
			DialogUtils.showNimbusMessage(parentComponent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}

		Date startDate;
		Date stopDate;

		try {
			// An unparsable date clears that field and puts focus back on it, and nothing is
			// saved.
			startDate = form._startDayTextField.getValue();
		} catch (ParseException ex) {
			DialogUtils.showNimbusMessage(parentComponent, "Format data incorect", UiStrings.nuPotContinua);
			form._startDayTextField.setText("");
			form._startDayTextField.requestFocus();
			return;
		}

		try {
			stopDate = form._stopDayTextField.getValue();
		} catch (ParseException ex) {
			DialogUtils.showNimbusMessage(parentComponent, "Format data incorect", UiStrings.nuPotContinua);
			form._stopDayTextField.setText("");
			form._stopDayTextField.requestFocus();
			return;
		}

		// Pinning the hours makes a stay from day 1 to day 3 run from day 1 12:00:00.000 to day 3
		// 11:59:59.999, so back-to-back bookings of one room do not overlap.
		Date pureStart = DateUtils.withTime(startDate, 12, 0, 0, 0); // rezervarea incepe la 12:00:00
		Date pureStop = DateUtils.withTime(stopDate, 11, 59, 59, 999); // si se termina la 11:59:59.999
		// rezultatul comparatiei nu este folosit
		DateUtils.withTime(pureStop, 12, 0, 0, 0).equals(pureStart);
		
		Timestamp timeStart = new Timestamp(pureStart.getTime());
		Timestamp timeStop = new Timestamp(pureStop.getTime());

		// Because the stop is pinned just before noon, the same day for start and stop is rejected
		// here, so the stop must be at least one day after the start.
		if (pureStart.after(pureStop)) {
			DialogUtils.showNimbusMessage(parentComponent, "Data de stop trebuie sa fie mai mare decat data de start", UiStrings.nuPotContinua);
			return;
		}

		Product prod = (Product) form.produse.getSelectedItem();
		if (prod == null) {
			DialogUtils.showNimbusMessage(parentComponent, "Configurati cel putin un tarif hotelier!", UiStrings.nuPotContinua);
			return;
		}
		int idProdus = prod.getId();
		int idClient = ((Client) form.clienti.getSelectedItem()).getId();
		int idAgentie = -1;
		if (LoggerFactory$1.anythingButAllSelected(form.agentii)) {
			idAgentie = ((Client) form.agentii.getSelectedItem()).getId();
		}

		// The person count and the rate fall back to 0 when their text is not a valid number,
		// instead of blocking the save.
		int nrPersoane = 0;
		if (Validators.correctInteger(form.numarPersoane.getText())) {
			nrPersoane = Integer.parseInt(form.numarPersoane.getText());
		}

		double tarif = 0;
		if (Validators.correctDouble(form.tarifActual1.getText())) {
			tarif = StringUtils.parseDouble(form.tarifActual1.getText());
		}

		int idGrup = 0;
		if (LoggerFactory$1.anythingButAllSelected(form.grup)) {
			idGrup = ((Agency) form.grup.getSelectedItem()).id;
		}

		final String sex = (String) form.sex.getSelectedItem();
		final int sexId = HotelManager.getInstance().genderFromLabel(sex);

		final Vector meseTm = form.meseTm.data;
		
		final String detalii = form.detaliiRezervareTA.getText();
		
		// -1 marks a new booking. An edit updates one calendar row, so only the floor of the first
		// selected room is passed.
		if (form.idCalendar != -1) {
			RoomRow r =  form.camereSelectate.get(0);
			HotelManager.getInstance().updateReservation(form.idCalendar, timeStart, timeStop, idClient, idProdus, -1, meseTm, false, r.floor, false, sexId, -1, idAgentie,
					nrPersoane, tarif, idGrup, detalii, form.avansFacturat);
		} else {
			for (Iterator it = form.camereSelectate.iterator(); it.hasNext();) {
				RoomRow r = (RoomRow) it.next();
				int floor = r.floor;
				HotelManager.getInstance().saveReservation(floor, detalii, idClient, timeStart, timeStop, idProdus, -1, meseTm, false, sexId, tarif, idAgentie, nrPersoane, idGrup,
						-1, form.avansFacturat);
			}
		}

		form.parent.dispose();

	}

}
