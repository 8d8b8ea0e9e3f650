package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;

/**
 * Marks an entry deleted after a confirmation dialog; the entry stays in its list with only the
 * flag set.
 */
final class DeleteAddressListener implements ActionListener {
    private AddressEntry entry;
    private AddressPopupListener popup;

    DeleteAddressListener(AddressPopupListener addressPopupListener, AddressEntry addressEntry) {
        popup = addressPopupListener;
        entry = addressEntry;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(popup.component, new StringBuilder("Stergem adresa \"")
                .append(entry.getName()).append("\"").toString(), UiStrings.confirmare)) {

            entry.deleted = true;

            AddressesPanelMultiLineReadOnly.refreshPanel(popup.panel);
        }
    }
}
