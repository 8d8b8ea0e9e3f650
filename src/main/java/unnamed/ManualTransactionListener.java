/*
 * Lets the user add a manual transaction for the client and account currently selected in the
 * report. It prompts for an amount and details, rounds the amount with MathUtils.round to 2 places
 * and asks for confirmation. It then records a SALE through ClientManager and reloads the report.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class ManualTransactionListener implements ActionListener {
    private FisaClientReport report;
    private Component parent;

    public ManualTransactionListener(FisaClientReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The two combos must hold a Client and an IdentifiedLabel respectively, otherwise these
        // casts throw ClassCastException.
        Client c = (Client)FisaClientReport.getClienti(report).getSelectedItem();
        IdentifiedLabel idl = (IdentifiedLabel)FisaClientReport.getTipCont(report).getSelectedItem();
        String s = JOptionPane.showInputDialog(parent, "Tranzactie manuala", "0");
        // An amount that fails Validators.correctDouble stops the flow before the details prompt,
        // and nothing is recorded.
        if(Validators.correctDouble(s) == false) {
            DialogUtils.showNimbusMessage(parent, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
            return;
        }
        String desc = JOptionPane.showInputDialog(parent, "Detalii", "");
        double val = Double.valueOf(s).doubleValue();
        val = MathUtils.round(val, 2);
        if(DialogUtils.confirm(parent, "Adaugam tranzactia manuala in valoare de " + AppUtils.formatMoney2(val) + " pentru " + c + " pe contul " + idl, UiStrings.confirmare)) {
            // The account id, the client id, the rounded amount and the details are passed, with
            // -1 and null for the last two arguments.
            ClientManager.getInstance().addTransaction(idl.id, c.getId(), val, desc, -1, TranzactieContType.SALE, null);
            DialogUtils.showError(parent, UiStrings.operatieExecutata, UiStrings.succes);
            // Reloads the report so the new transaction appears in its table.
            report.loadData();
        } else {
            // Declining the confirmation only shows the failed-operation message; no transaction
            // is added.
            DialogUtils.showNimbusMessage(parent, UiStrings.operatieEsuata, UiStrings.eroare);
        }
    }

}
