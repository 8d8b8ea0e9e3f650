package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * Serves two panels. Each constructor leaves the other panel's field null, so chooser is tested
 * first.
 */
final class OkActionListener implements ActionListener {
    private String expectedClassName;
    private ClientSelectPanel owner;
    private ClientChooserPanel chooser;

    /** OK of the client chooser: takes the client shown in its list, if any, and closes it. */
    OkActionListener(ClientChooserPanel chooser) {
        this.chooser = chooser;
    }

    OkActionListener(ClientSelectPanel owner, String expectedClassName) {
        this.owner = owner;
        this.expectedClassName = expectedClassName;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (chooser != null) {
            // Only a Client item is taken; otherwise the chooser's previous selection is kept.
            Object item = chooser.clienti.getSelectedItem();
            if (item instanceof Client) {
                chooser.selectedClient = (Client) item;
                chooser.selected = ((Client) item).getId();
            }
            if (chooser.dialog != null) {
                chooser.dialog.dispose();
            }
            return;
        }
        Object selectedItem = owner.clienti.getSelectedItem();
        // The class name must match exactly, so a subclass of the expected type is not taken and
        // selected keeps its value.
        if (selectedItem != null && selectedItem.getClass().getName().equals(expectedClassName)) {
            owner.selected = selectedItem;
        } else {
            if (owner.dialog != null) {
                owner.dialog.dispose();
            }
        }
        if (owner.dialog != null) {
            owner.dialog.dispose();
        }
    }
}
