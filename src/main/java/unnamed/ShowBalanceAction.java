/*
 * Asks ClientManager for the total balance and shows it formatted by AppUtils.formatMoney2. A null
 * result counts as a failure and brings up an error dialog instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowBalanceAction implements ActionListener {
    private Component               component;

    ShowBalanceAction(final Component component) {
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        final Double computeTotalBalance = ClientManager.getInstance().computeTotalBalance();
        if (computeTotalBalance != null) {
            DialogUtils.showNimbusMessage(this.component, AppUtils.formatMoney2(computeTotalBalance), UiStrings.operatieExecutata);
        } else {
            DialogUtils.showError(this.component, "Eroare . Consultati suportul tehnic ! ", UiStrings.eroare);
        }
    }
}
