package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * "Comanda N" button of the keys screen: switches to the next order slot, wrapping round after
 * the last table (the F1-F4 keys pick a slot directly).
 */
public final class ComenziListener implements ActionListener {
	private KeysTouchMain main;

	public ComenziListener(KeysTouchMain main) {
		this.main = main;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Slots are numbered 0..n-1, one for each table found.
		int slots = 0;
		while (KeysTouchMain.tableAt(main, slots) != null) {
			slots++;
		}
		if (slots > 0) {
			main.selectSlot((main._currentSlot + 1) % slots);
		}
		main.up.requestFocus();
	}
}
