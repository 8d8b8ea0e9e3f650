/*
 * Calls form.loadComments on every action of the clienti combo. It passes the selected client's id
 * when LoggerFactory$1.anythingButAllSelected accepts the selection, and -1 otherwise.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

/**
 * Add a listener to the combo box to refresh
 * the comments panel.
 */
final class ClientSelectListener2 implements ActionListener {
	private ReservationPanel form;

	ClientSelectListener2(ReservationPanel form) {
		this.form = form;
	}

	public final void actionPerformed(ActionEvent e) {
		if (LoggerFactory$1.anythingButAllSelected(form.clienti)) {
			int idClient = ((Client) form.clienti.getSelectedItem())
					.getId();
			form.loadComments(idClient);
		} else {
			form.loadComments(-1);
		}
	}

}
