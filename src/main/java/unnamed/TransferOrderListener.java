package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * "Transfera" button of the keys screen: asks for another table of the screen and opens the
 * transfer dialog between the current table and that one, then reloads the current slot.
 */
public final class TransferOrderListener implements ActionListener {
	private KeysTouchMain main;
	private Component parent;

	public TransferOrderListener(KeysTouchMain main, Component parent) {
		this.main = main;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.getCurrentOrder() == null) {
			DialogUtils.showNimbusMessage(parent, "Nimic de transferat", UiStrings.nuPotContinua);
			return;
		}
		PriceInfo source = KeysTouchMain.tableAt(main, main._currentSlot);
		Vector<PriceInfo> targets = new Vector<PriceInfo>();
		PriceInfo table;
		for (int i = 0; (table = KeysTouchMain.tableAt(main, i)) != null; i++) {
			if (i != main._currentSlot) {
				targets.add(table);
			}
		}
		if (targets.isEmpty()) {
			DialogUtils.showNimbusMessage(parent, "Nu exista alta masa", UiStrings.nuPotContinua);
			return;
		}
		PriceInfo target = (PriceInfo) JOptionPane.showInputDialog(parent, UiStrings.transfera, UiStrings.transfera,
				JOptionPane.QUESTION_MESSAGE, null, targets.toArray(), targets.get(0));
		// Closing the chooser cancels the transfer.
		if (target == null) {
			return;
		}
		// the lines moved to a free table go to a new order of its slot
		for (int i = 0; KeysTouchMain.tableAt(main, i) != null; i++) {
			if (KeysTouchMain.tableAt(main, i) == target && main.logic.findOrderForRow(target) == null) {
				main.loadOrder(i);
			}
		}
		new TransferDialog(main.logic, source, target);
		main.selectSlot(main._currentSlot);
		main.up.requestFocus();
	}
}
