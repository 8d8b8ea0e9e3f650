/*
 * Runs the same months prompt, positivity check and confirmation as PayAdvanceAction, using months
 * times T1 as the displayed amount. When the facturareRequestNrTipizat setting is on, it then asks
 * for a printed-form number. Next it creates an invoice with the months, the table rows, the
 * client selected in the client list, that number, two empty strings and the EFECTUAT order type.
 * The state moves to PLATIT_AVANS only when createInvoice returns true. Each cancel or invalid
 * value shows a message and stops, as does an unsaved fisa.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class PayInvoiceAction implements ActionListener {
    private Component component;
    private EditFisaPanel panel;

    public PayInvoiceAction(EditFisaPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        if (EditFisaPanel.getFisaToEdit(this.panel) != null) {
            String monthsText;
            // The loop repeats until the text parses as an integer or the prompt is cancelled; it
            // starts from "" so the prompt always shows at least once.
            for (monthsText = ""; monthsText != null && !Validators.correctInteger(monthsText); monthsText = JOptionPane.showInputDialog(this.component, "Numar de luni platite in avans", "2")) {
                ;
            }
            if (monthsText == null) {
                DialogUtils.showNimbusMessage(this.component, "Operatie anulata", UiStrings.nuPotContinua);
                return;
            }
            int months;
            // A month count of zero or less is refused before any amount is shown.
            if ((months = Integer.parseInt(monthsText)) <= 0) {
                DialogUtils.showNimbusMessage(this.component, "Valoare incorecta", UiStrings.nuPotContinua);
                return;
            }
            // Total for the entered months. For example, 2 months with T1 of 80.00 shows "De
            // plata: 160.00".
            double monthlyAmount = (double) months * EditFisaPanel.getT1(this.panel);
            if (!DialogUtils.confirm(this.component, "De plata: " + AppUtils.formatMoney2(monthlyAmount) + ". Confirmati", UiStrings.confirmare)) {
                DialogUtils.showNimbusMessage(this.component, "Operatie anulata", UiStrings.nuPotContinua);
                return;
            }
            String printedNumber;
            // The printed-form number is requested only when facturareRequestNrTipizat is on, and
            // then it is asked for until a valid string is given or the prompt is cancelled;
            // otherwise it stays "".
            for (printedNumber = ""; printedNumber != null && ConfigManager.getInstance().getBooleanQuiet("facturareRequestNrTipizat") && !Validators.correctString(printedNumber); printedNumber = JOptionPane.showInputDialog(this.component, "Introduceti numar tipizat", "")) {
                ;
            }
            // The number can only be null when the prompt was shown and cancelled, which requires
            // the setting to be on.
            if (printedNumber == null) {
                DialogUtils.showNimbusMessage(this.component, "Operatie anulata", UiStrings.nuPotContinua);
                return;
            }
            AnvelopeService.getInstance();
            Vector rows = EditFisaPanel.getAnvelopeTm(this.panel).data;
            Client client1 = (Client) EditFisaPanel.getClienti(this.panel).getSelectedItem();
            EditFisaPanel.getFisaToEdit(this.panel);
            EditFisaPanel.getFisaToEdit(this.panel);
            EditFisaPanel.getT1(this.panel);
            // printedNumber is "" when the setting is off, otherwise it is the text the user
            // entered.
            if (AnvelopeService.createInvoice(months, rows, client1, printedNumber, "", "", StockLogic.COMANDA_TYPE.EFECTUAT)) {
                // A successful invoice leaves the fisa in the same PLATIT_AVANS state as an
                // advance payment.
                EditFisaPanel.updateFisaState(this.panel,ContractState.PLATIT_AVANS);
            }
        } else {
            // No prompt is shown when no fisa is being edited.
            DialogUtils.showNimbusMessage(this.component, "Fisa nesalvata", UiStrings.nuPotContinua);
        }
    }
}
