/*
 * Lets the user override the price of the order panel's current product through an input dialog,
 * first requiring an authorized user when the configuration asks for it. The result goes into the
 * panel's pretCurent, and alterPrice is set on success. pretCurent becomes -1.00 when no product
 * is selected or the input is rejected.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

final class PriceChangeListener implements ActionListener {

	PriceChangeListener(OrderPanel2 panel, Component c) {
		this.owner = panel;
		parent = c;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.produsCurent == null) {
			DialogUtils.showNimbusMessage(parent, "Selectati un produs", Messages.nuPotContinua);
			owner.pretCurent = -1.00;
			return;
		}
		boolean reducere;
		User2 user = null;
		if (owner.config.priceChangeNeedsAuth) {
			user = AccessManager.getInstance().authorize(MainWindow.mainFrame, AppSettings.getInstance().allowPasswords);
		}
		reducere = user != null;
		// When authorization is required and authorize returns null, nothing is changed, so
		// pretCurent keeps its earlier value.
		if (reducere || !owner.config.priceChangeNeedsAuth) {
			owner.pretCurent = owner.logic.getPriceSafe(owner.produsCurent.getId());
			owner.pretNormal = owner.pretCurent;
			String input = JOptionPane.showInputDialog(parent, "Pret pentru " + owner.produsCurent.getName(), NumberFormatter.formatMoney2(owner.pretCurent));
			if (Validators.correctDouble(input)) {
				owner.pretCurent = NumberParser.parseNumber(input);
				owner.alterPrice = true;
			} else {
				DialogUtils.showNimbusMessage(parent, Messages.valoareIncorecta, Messages.nuPotContinua);
				owner.pretCurent = -1.00;
			}
		}
	}

	private Component parent;

	private OrderPanel2 owner;
}
