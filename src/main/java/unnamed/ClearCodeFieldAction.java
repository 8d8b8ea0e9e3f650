/*
 * Empties the owner's codBareField, gives it focus again and clears the main product selector's
 * search, so both start from a blank state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCodeFieldAction implements ActionListener {
    private TouchOrderPanel2        owner;

    ClearCodeFieldAction(final TouchOrderPanel2 owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event) {
        this.owner.codBareField.setText("");
        this.owner.codBareField.requestFocus();
        this.owner.produsePrincipaleSelector.clearSearch();
    }
}
