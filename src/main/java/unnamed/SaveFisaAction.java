/*
 * Validates the form in a fixed order and stops at the first failure: start date and time, end
 * date with its time fixed at 23:59, client, car plate, then km. When the panel has no record, the
 * service's updateFisaHeader receives the client id, plate, km, start time and table rows. When a
 * record exists, saveFisaWithItems also receives its row id and the end time. After either save,
 * the panel's edited fisa is cleared.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class SaveFisaAction implements ActionListener {
    private Component component;
    private EditFisaPanel panel;

    public SaveFisaAction(EditFisaPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        Date startTime1;
        // A null result ends the save here, and this method shows no message of its own.
        if ((startTime1 = DateUtils.parseDateField(this.component, EditFisaPanel.getStartDateField(this.panel), EditFisaPanel.getStartTimeField(this.panel))) == null) {
            return;
        }

        Date endTime1;
        // The end moment is the end date at 23:59. For example, an end date of the 10th gives
        // 23:59 on the 10th.
        if ((endTime1 = DateUtils.parseDateString(this.component, EditFisaPanel.getEndDateField(this.panel), "23:59")) == null) {
            return;
        }
        Client client1;
        if ((client1 = (Client) EditFisaPanel.getClientCombo(this.panel).getSelectedItem()) == null) {
            DialogUtils.showNimbusMessage(this.component, "Alegeti clientul", UiStrings.nuPotContinua);
            return;
        }
        String car = EditFisaPanel.getCarPlateField(this.panel).getText();
        String km = EditFisaPanel.getKmField(this.panel).getText();
        if (!Validators.correctString(car)) {
            DialogUtils.showNimbusMessage(this.component, "Completati nr auto", UiStrings.nuPotContinua);
            EditFisaPanel.getCarPlateField(this.panel).requestFocus();
            return;
        }
        if (!Validators.correctInteger(km)) {
            DialogUtils.showNimbusMessage(this.component, "Nr km trebuie sa fie un numar", UiStrings.nuPotContinua);
            // The km field is cleared and focused so that a new value can be typed.
            EditFisaPanel.getKmField(this.panel).setText("");
            EditFisaPanel.getKmField(this.panel).requestFocus();
            return;
        }
        if (EditFisaPanel.getRecord(this.panel) == null) {
            // km is parsed only after it passed the integer check above. The end time is not
            // passed on this branch.
            AnvelopeService.getInstance().updateFisaHeader(client1.getId(), car, Integer.parseInt(km), new Timestamp(startTime1.getTime()), EditFisaPanel.getTableModel(this.panel).data);
        } else {
            AnvelopeService.getInstance().saveFisaWithItems(EditFisaPanel.getRecord(this.panel).rowId, client1.getId(), car, Integer.parseInt(km), new Timestamp(startTime1.getTime()), EditFisaPanel.getTableModel(this.panel).data, new Timestamp(endTime1.getTime()));
        }
        // The edited fisa is cleared after either save branch.
        this.panel.setFisaToEdit((DataRecord) null);
    }
}
