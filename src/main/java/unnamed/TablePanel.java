/*
 * Order panel that repurposes two of OrderPanel3's buttons. The serving button becomes a
 * "Promotie" button handled by PromoButtonListener. The platou button becomes a transfer button
 * labelled transferString and handled by TransferButtonAction. refreshPlatouText is overridden
 * with an empty body, and the constructor passes every argument unchanged to OrderPanel3.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JButton;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Order panel variant with a promotion button and a transfer button.
 */
public final class TablePanel extends OrderPanel3 {
	public TablePanel(RestLogic logic, TouchMain2 owner,
			AppSettings3 config, Vector additionalSettings,
			boolean rescanLocked, boolean alwaysRescanOrder,
			String backClassicString) {
			super(logic, owner, config, additionalSettings, rescanLocked, alwaysRescanOrder, backClassicString);
	}

	@Override
	public final JButton createServireButton() {
		JButton b = new JButton("<html><center>Promotie<br>&nbsp;</center></html>");
		b.addActionListener(new PromoButtonListener(this));
		return b;
	}

	@Override
	public final JButton createPlatouButton() {
		JButton b = new JButton(transferString);
		// The panel is passed twice and the button once, so the action has both the panel and the
		// button it belongs to.
		b.addActionListener(new TransferButtonAction(this, this, b));
		return b;
	}

	/**
	 * Empty body: calling refreshPlatouText on this panel changes nothing.
	 */
	@Override
	public final void refreshPlatouText() {
		
	}
}
