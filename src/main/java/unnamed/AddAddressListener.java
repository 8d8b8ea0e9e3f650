/*
 * Handles the add-address action: it prompts for a new address and, when one is entered, appends
 * it to the panel's added list flagged as new, then redraws the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;

public final class AddAddressListener implements ActionListener {
    private AddressesPanelMultiLineReadOnly panel;

    public AddAddressListener(AddressesPanelMultiLineReadOnly addressesPanel) {
        panel = addressesPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        AddressValue value;
        AddressEntry entry;
        // On a null result nothing is added and the panel is not redrawn.
        if ((value = RestGuiUtils.promptNewAddress()) != null) {
            entry = AddressEntry.fromBase(value);
            entry.isNew = true;
            panel.added.add(entry);

            AddressesPanelMultiLineReadOnly.refreshPanel(panel);
        }
    }
}
