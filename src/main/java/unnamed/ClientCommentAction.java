/*
 * Asks for a free-text comment on the selected client, stamps it with the current date and time,
 * and stores it through SubscriptionService. It then reloads the panel's comment view for that
 * client.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

final class ClientCommentAction implements ActionListener {
    private RoomCheckinPanel panel;

    ClientCommentAction(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final String showInputDialog = JOptionPane.showInputDialog(
                UiUtils.mainFrame,
                "Comentariu despre client", "");
        // Validators.correctString filters the input first; a cancelled dialog gives null and
        // should not reach the store.
        if (Validators.correctString(showInputDialog)) {
            // A client must be selected here, because client.getId() is called on the result.
            final Client client = (Client)this.panel.clienti.getSelectedItem();
            final String format = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            // With a formatted time "T" and the input "late checkout", the stored text is "T: late
            // checkout".
            SubscriptionService.getInstance().updateCardType(String.valueOf(format) + ": " + showInputDialog, client.getId());
            // Reloading makes the new comment show at once.
            this.panel.loadComments(client.getId());
        }
    }
}
