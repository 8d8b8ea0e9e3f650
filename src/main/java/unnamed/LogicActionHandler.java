/*
 * Button handler that tells the owning order panel's logic object to flush its payments; it keeps
 * no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogicActionHandler implements ActionListener {
	private OrderPanel3 owner;

	LogicActionHandler(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		owner.logic.flushPayments();		
	}
}
