/*
 * Shows a guest history dialog for the client selected in the clienti combo. If no client is
 * selected, it shows a message instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

final class ClientHistoryListener implements ActionListener {
    private Component parentComponent;
    private RoomCheckinPanel panel;

    ClientHistoryListener(final RoomCheckinPanel panel, final Component parentComponent) {
        super();
        this.panel = panel;
        this.parentComponent = parentComponent;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final Client client;
        // A null selection takes the message path below; otherwise the item must be a
        // ClientPersFizica for the cast to succeed.
        if ((client = (Client)this.panel.clienti.getSelectedItem()) != null) {
            // The dialog is built around a ClientDetailsPanel2 that is given
            // RestLogic.copyCount(), sized with a factor of 1.1 against the main frame, and shown
            // at once.
            DialogUtils.createSizedDialog(new ClientDetailsPanel2((ClientPersFizica)client, RestLogic.copyCount()),
                    UiUtils.mainFrame, "Istoric oaspete", 1.1).setVisible(true);
            return;
        }
        // The message is shown relative to the parentComponent passed in at construction.
        DialogUtils.showNimbusMessage(this.parentComponent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
    }
}
