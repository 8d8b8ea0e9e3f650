/*
 * Asks for a comment about the client selected in the panel and prefixes it with the current date
 * and time. It stores the comment through SubscriptionService.updateCardType under that client's
 * id, then rebuilds the panel's history text with loadComments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

final class CommentAddListener implements ActionListener {
    private ReservationPanel panel;

    CommentAddListener(ReservationPanel rp) {
	panel = rp;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	String newComment = JOptionPane.showInputDialog(MainWindow.mainFrame,
		"Comentariu despre client", "");

	// Only input accepted by correctString is stored; anything else makes the click do nothing.
	if (Validators.correctString(newComment)) {
	    // A client must be selected here, since its id is read right away for both the store and
	    // the reload.
	    Client client = (Client) panel.clienti.getSelectedItem();
	    String nou = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
	    SubscriptionService.getInstance().updateCardType(nou + ": " + newComment, client.getId());
	    panel.loadComments(client.getId());

	}
    }
}
