/*
 * Asks for a comment on the selected client, prefixes it with the current date and time, and
 * stores it through SubscriptionService. Unlike ClientCommentAction, it does not call loadComments
 * afterwards, so the panel's comment view is not refreshed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

final class ClientCommentListener implements ActionListener {
    private RoomCheckinPanel clientPanel;

    ClientCommentListener(final RoomCheckinPanel panel) {
        super();
        this.clientPanel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final String showInputDialog = JOptionPane.showInputDialog(
                UiUtils.mainFrame,
                "Comentariu despre client", "");
        // Only input that Validators.correctString accepts is stored, so a cancelled dialog adds
        // nothing.
        if (Validators.correctString(showInputDialog)) {
            // The selection must be a Client, because getId is called on it without a check.
            final Client client = (Client)this.clientPanel.clienti.getSelectedItem();
            final String format = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            // The stored text is the timestamp, then ": ", then the comment.
            SubscriptionService.getInstance().updateCardType(String.valueOf(format) + ": " + showInputDialog, client.getId());
        }
    }
}
