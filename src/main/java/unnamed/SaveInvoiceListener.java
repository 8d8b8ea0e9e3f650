/*
 * Validates the invoice report's form and then either inserts a new issued invoice or updates the
 * one being edited. It then notifies object listeners with the invoice data, clears the form and
 * refreshes the report. Validation stops at the first bad field: it shows a message, focuses that
 * field and returns without saving. Whether to insert or update depends only on whether the report
 * holds an edited invoice.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Validators;

public final class SaveInvoiceListener implements ActionListener {
	/**
	 * Source of every field value and of the edited-invoice state.
	 */
	private FacturiClientiReport report;
	/**
	 * Parent component for the validation messages.
	 */
	private Component parent;

	public SaveInvoiceListener(FacturiClientiReport report, Component parent) {
		this.report = report;
		this.parent = parent;
	}

    public final void actionPerformed(ActionEvent e) {
		// The number field is checked first only for non-empty text. Its integer check comes after
		// the totals.
		if(!Validators.correctString(FacturiClientiReport.getNumberField(report).getText())) {
			DialogUtils.showMessage(parent, "Completati seria", UiStrings.nuPotContinua);
			FacturiClientiReport.getNumberField(report).requestFocus();
			return;
		}
		String x = FacturiClientiReport.getTotalField(report).getText();
		if(!Validators.correctDouble(x)) {
			DialogUtils.showMessage(parent, "Completati totalul", UiStrings.nuPotContinua);
			FacturiClientiReport.getTotalField(report).requestFocus();
			return;
		}
		// Each total is parsed only after its validation passes, so parseDouble never sees
		// rejected text.
		double total = StringUtils.parseDouble(x);

		x = FacturiClientiReport.getTotalTvaField(report).getText();
		if(!Validators.correctDouble(x)) {
			DialogUtils.showMessage(parent, "Completati total TVA", UiStrings.nuPotContinua);
			FacturiClientiReport.getTotalTvaField(report).requestFocus();
			return;
		}
		double totalTva = StringUtils.parseDouble(x);

		x = FacturiClientiReport.getTotalGeneralField(report).getText();
		if(!Validators.correctDouble(x)) {
			DialogUtils.showMessage(parent, "Completati total general", UiStrings.nuPotContinua);
			FacturiClientiReport.getTotalGeneralField(report).requestFocus();
			return;
		}
		double totalGeneral = StringUtils.parseDouble(x);

		String symbolNumber = FacturiClientiReport.getNumberField(report).getText();
		// Example: "A12" passes the first string check but fails here, so the field is cleared as
		// well as focused.
		if(!Validators.correctInteger(symbolNumber)) {
			DialogUtils.showMessage(parent, "Numar factura incorect", UiStrings.nuPotContinua);
			FacturiClientiReport.getNumberField(report).setText("");
			FacturiClientiReport.getNumberField(report).requestFocus();
			return;
		}

		// The client's id is used by both the insert and the update, and again in the
		// notification.
		Client client = (Client)FacturiClientiReport.getClientCombo(report).getSelectedItem();

		Date date = FacturiClientiReport.getDatePicker(report).getDate();
		// The picked date serves as both timestamps passed to insert and update.
		Timestamp crtTime = new Timestamp(date.getTime());

		Vector actions = new Vector();

		// No edited invoice means a new insert; otherwise the existing invoice is updated.
		if(FacturiClientiReport.getEditedInvoice(report) == null) {

			// symbolNumber has already passed the integer check, so parseInt does not fail here.
			InvoiceService.getInstance().insertDocument(client.getId(), total,
					totalTva, totalGeneral, "", Integer.parseInt(symbolNumber),
					crtTime, actions, -1, crtTime, 3, new Vector<Integer>(), "", "", false,
					FacturiClientiReport.getInsertSource(report), -1, COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		} else {
			// Only id, date and status are set here; the status is the one stored for the invoice,
			// which updateInvoice takes as the invoice's old status.
			InvoiceRecord se = new InvoiceRecord();
			se.id = FacturiClientiReport.getEditedInvoice(report).getId();
			se.date = crtTime;
			Hashtable<String, Object> filters = new Hashtable<String, Object>();
			// The search filters by this invoice's id, with the date range running from
			// DateUtils.epochTimestamp to DateUtils.futureTimestamp. Client, agent and closed
			// status are set to -1.
			filters.put("Factura Emisa Id", se.id);
			filters.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
			filters.put(DisplayKeys.stopKey, DateUtils.futureTimestamp());
			filters.put(DisplayKeys.clientKey, -1);
			filters.put("Agent", -1);
			filters.put(DisplayKeys.closedStatusKey, -1);
			// Takes the status from the first result of the search.
			se.status = InvoiceService.getInstance().searchInvoices(filters, FacturiClientiReport.getUpdateSource(report)).firstElement().status;
			InvoiceService.getInstance().updateInvoice(se, client.getId(), total,
					totalTva, totalGeneral, "",
					Integer.parseInt(symbolNumber),
					crtTime, crtTime, actions,
					3, se.status, "", "", false,
					FacturiClientiReport.getUpdateSource(report), -1, COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		}
		// Built the same way after an insert or an update, from the values just validated.
		Hashtable<String, Object> parameters = InvoiceService.getInstance().buildFacturaNodeData(
				totalTva, totalGeneral, "", crtTime, symbolNumber, client);
		// Adds the client id to the notification parameters, since listeners receive only this
		// map.
		parameters.put("id_client_key", client.getId());
		AppSingleton.getInstance().notifyObjectListeners(0, parameters);
		// The form is cleared only after the save and notification have both run.
		FacturiClientiReport.clearForm(report);
		report.refresh();
    }


}
