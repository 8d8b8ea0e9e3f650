/*
 * Sets a custom current price for the product selected in KeysTouchMain. An input dialog opens
 * prefilled with that product's price from main.logic. Valid input is stored through setPretCurent
 * and shown in pretValue. With no product selected, or with invalid input, the current price is
 * set to -1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.prinezo.utils.noarch.Validators;

/**
 * Asks the user for a custom price.
 */
public final class EditPriceListener implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public EditPriceListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.identified == null) {
			DialogUtils.showNimbusMessage(
					component,
					AppUtils.formatMessage(UiStrings.alegetiUnProdus, new String[0]),
					UiStrings.nuPotContinua);
			// -1 is the value that both error paths leave in the current price.
			KeysTouchMain.setPretCurent(main, -1);
		} else {
			KeysTouchMain.setPretCurent(
					main, main.logic.getPriceSafe(main.identified
					.getId()));
			String stringValue = JOptionPane.showInputDialog(
					component,
					AppUtils.formatMessage(UiStrings.pretPentru,
							new String[]{main.identified.getName()}),
					AppUtils.formatMoney2(KeysTouchMain.getPretCurent(main)));
			// Input rejected by Validators.correctDouble shows an error and sets the price back to
			// -1. Accepted input is parsed by StringUtils.parseAmount and shown again through
			// formatMoney2.
			if (Validators.correctDouble(stringValue)) {
				KeysTouchMain.setPretCurent(main, StringUtils.parseAmount(stringValue));
				main.pretValue.setText(AppUtils.formatMoney2(KeysTouchMain.getPretCurent(main)));
			} else {
				DialogUtils.showNimbusMessage(component, UiStrings.valoareIncorecta,
						UiStrings.nuPotContinua);
				KeysTouchMain.setPretCurent(main, -1);
			}
		}
	}
}
