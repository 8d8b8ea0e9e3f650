/*
 * Opens client selection for mainPanel when that panel may be left, and hands the chosen client
 * and address to targetPanel through a ClientLookupCallback, which reads the package-visible
 * targetPanel field of this action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * Action listener that opens the 'pick a client' dialog.
 */
public final class ClientLookupAction implements ActionListener {

    private LivrariMainPanel mainPanel;
    final LivrariMainPanel targetPanel;

    public ClientLookupAction(LivrariMainPanel mainPanel, LivrariMainPanel targetPanel) {
        this.mainPanel = mainPanel;
        this.targetPanel = targetPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // When mainPanel refuses to be left, no dialog opens.
        if (!LivrariMainPanel.canLeavePanel(mainPanel)) {
            return;
        }
        mainPanel.pickClientForOrder(new ClientLookupCallback(this), mainPanel._callerId, null, "", "", targetPanel, null);
    }
}
