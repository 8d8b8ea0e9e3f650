/*
 * Closes every card through CardCloseSettler, but only after two confirmations in a row, and
 * declining either one aborts. The owner's waiter id and table go to the settler, which fills an
 * error list. On failure a generic error message is shown and the list is written to the error
 * log; otherwise a completion message is shown.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class CloseAllCardsAction implements ActionListener {
    private TouchOrderPanel2        owner;
    private Component               component;

    CloseAllCardsAction(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        if (!DialogUtils.confirm(this.component, "Inchidem toate cardurile", UiStrings.confirmare)) {
            return;
        }
        if (!DialogUtils.confirm(this.component, "Aceasta operatie nu se poate anula, sunteti FOARTE SIGUR ?", UiStrings.confirmare)) {
            return;
        }
        final Vector<String> errors = new Vector<String>();
        if (!CardCloseSettler.getInstance().closeAllCards(this.owner.waiter.id, this.owner.table, errors)) {
            DialogUtils.showNimbusMessage(this.component, UiStrings.eroare, UiStrings.eroare);
            RestGuiUtils.writeErrorLog(errors);
        } else {
            DialogUtils.showError(this.component, UiStrings.operatieExecutata, UiStrings.succes);
        }

    }
}
