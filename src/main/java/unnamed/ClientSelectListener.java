/*
 * Loads the comments that belong to the client chosen in the clienti combo when the selection
 * changes.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class ClientSelectListener implements ActionListener {
    private RoomCheckinPanel panel;

    ClientSelectListener(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // When anythingButAllSelected rejects the combo state, no single client applies.
        if (LoggerFactory$1.anythingButAllSelected(this.panel.clienti)) {
            final Client client = (Client)this.panel.clienti.getSelectedItem();
            this.panel.loadComments(client.getId());
        }
        else {
            // -1 is passed in place of a client id for that case.
            this.panel.loadComments(-1);
        }
    }
}
