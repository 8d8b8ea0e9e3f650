package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the choice before closing, so the caller reading owner.selected after the modal dialog
 * returns sees null.
 */
final class CancelActionListener implements ActionListener {
    private ClientSelectPanel owner;

    CancelActionListener(ClientSelectPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.selected = null;
        if (owner.dialog != null) {
            owner.dialog.dispose();
        }
    }
}
