/*
 * Handles the add-card button of the client promotions list. It reads the selected promotion and
 * client, checks the start code, stores a card range through the list's logic, then refreshes the
 * table and clears both code fields. If a check fails, it shows a dialog on the list's parent and
 * returns before anything is written.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import ro.ixsanix.promo.gui.PromotiiClientiList;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

public final class AddClientCardAction implements ActionListener {
	private JTextField cardStart;
	private JTextField cardStop;
	private PromotiiClientiList clientList;

	public AddClientCardAction(PromotiiClientiList clientList, JTextField cardStart, JTextField cardStop) {

		this.clientList = clientList;
		this.cardStart = cardStart;
		this.cardStop = cardStop;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Promotion promotion = (Promotion) PromotiiClientiList.getPromotii(clientList).getSelectedItem();
		// -1 stands for no client. It stays -1 when the client combo has the all-entry selected
		// and the settings do not require a client.
		int client = -1;
		if (LoggerFactory$1.anythingButAllSelected(PromotiiClientiList.getClienti(clientList))) {
			client = ((Client) PromotiiClientiList.getClienti(clientList).getSelectedItem()).getId();
		} else {
			if (AppSettings3.getInstance().clientRequired) {
				DialogUtils.showNimbusMessage(PromotiiClientiList.getParent(clientList), "Selectati un client",
						UiStrings.nuPotContinua);
				return;
			}
		}
		String valueString = this.cardStart.getText();
		if (!Validators.correctString(valueString)) {
			DialogUtils.showNimbusMessage(PromotiiClientiList.getParent(clientList), "Completati card start",
					UiStrings.nuPotContinua);
			this.cardStart.requestFocus();
			return;
		}

		// With no promotion selected, the handler returns without a message and leaves both fields
		// filled.
		if (promotion != null) {
			String coupon1 = this.cardStop.getText();

			if (coupon1 == null)
				coupon1 = "";
			// an empty stop code defaults to the start code
			if (coupon1.equals(""))
				coupon1 = valueString;

			// Arguments go in the order client id, promotion id, start code, stop code. For
			// example, client -1 with start "A100" and a blank stop field stores -1, the promotion
			// id, "A100", "A100".
			PromotiiClientiList.getLogic(clientList).addEntry(client, promotion.id, valueString, coupon1);
			PromotiiClientiList.refreshTable(clientList);
			this.cardStart.setText("");
			this.cardStop.setText("");
		}
	}
}
