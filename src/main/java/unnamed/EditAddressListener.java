package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Edits the address in place; on cancel, restores it from a JSON snapshot.
 */
final class EditAddressListener implements ActionListener {
    private StructuredAddress address;
    private AddressEntry entry;
    private AddressPopupListener popup;

    EditAddressListener(AddressPopupListener addressPopupListener, StructuredAddress structuredAddress, AddressEntry addressEntry) {
        popup = addressPopupListener;
        address = structuredAddress;
        entry = addressEntry;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // snapshot taken so a cancelled edit can be reverted
        String oldContents = AppUtils.gson.toJson(address);

        if (RestGuiUtils.editAddress(entry.getName(), address)) {
            // setAddress is called only when the entry already holds an address; modified is set
            // either way.
            if (entry.hasAddress())
                entry.setAddress(address);

            entry.modified = true;
            AddressesPanelMultiLineReadOnly.refreshPanel(popup.panel);
        } else {
            // A fresh object built from the snapshot replaces the edited one, so the cancelled
            // changes are dropped.
            StructuredAddress restored = AppUtils.gson.fromJson(oldContents, StructuredAddress.class);
            entry.setAddress(restored);
            AddressesPanelMultiLineReadOnly.refreshPanel(popup.panel);
        }
    }
}
