/*
 * For a saved fisa, asks how many months are paid in advance and shows months times the panel's T1
 * for confirmation. It then asks the service to close the fisa with the table rows and the
 * record's type, amount and id. Only when closeFisa returns true does the state become
 * PLATIT_AVANS. A cancelled prompt, a value of zero or less, a refused confirmation or an unsaved
 * fisa each show a message and stop.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.prinezo.utils.noarch.Validators;

public final class PayAdvanceAction implements ActionListener {
    /**
     * Parent component for every prompt and message this action shows.
     */
    private Component component;
    private EditFisaPanel panel;

    public PayAdvanceAction(EditFisaPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
    	
        if (EditFisaPanel.getFisaToEdit(this.panel) != null) {
            String numberString;
            // The loop repeats until the text parses as an integer or the prompt is cancelled; it
            // starts from "" so the prompt always shows at least once.
            for (numberString = ""; numberString != null && !Validators.correctInteger(numberString); numberString = JOptionPane.showInputDialog(this.component, "Numar de luni platite in avans", "2")) {
                ;
            }
            if (numberString == null) {
                DialogUtils.showNimbusMessage(this.component, "Operatie anulata", UiStrings.nuPotContinua);
                return;
            }
            int months;
            // Zero and negative month counts are rejected after parsing.
            if ((months = Integer.parseInt(numberString)) <= 0) {
                DialogUtils.showNimbusMessage(this.component, "Valoare incorecta", UiStrings.nuPotContinua);
                return;
            }
            // The value is the total, not a monthly figure. For example, 3 months with T1 of 50.00
            // shows "De plata: 150.00".
            double monthlyAmount = (double) months * EditFisaPanel.getT1(this.panel);
            if (!DialogUtils.confirm(this.component, "De plata: " + AppUtils.formatMoney2(monthlyAmount) + ". Confirmati", UiStrings.confirmare)) {
                DialogUtils.showNimbusMessage(this.component, "Operatie anulata", UiStrings.nuPotContinua);
                return;
            }
            // If closeFisa returns false, the state is left unchanged and no further message comes
            // from this method.
            if (AnvelopeService.getInstance().closeFisa(months, EditFisaPanel.getAnvelopeTm(this.panel).data, EditFisaPanel.getFisaToEdit(this.panel).rowType, this.component, EditFisaPanel.getFisaToEdit(this.panel).amount, EditFisaPanel.getFisaToEdit(this.panel).rowId)) {
                EditFisaPanel.updateFisaState(this.panel,ContractState.PLATIT_AVANS);
            }
        } else {
            DialogUtils.showNimbusMessage(this.component, "Fisa nesalvata", UiStrings.nuPotContinua);
        }
    }
}
