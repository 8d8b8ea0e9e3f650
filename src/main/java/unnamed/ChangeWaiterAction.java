/*
 * Reassigns the open order of an OrderPanel2 to another user after a yes/no confirmation and a
 * login, then resets the panel's serve view.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ChangeWaiterAction implements ActionListener {

	private Component parentComponent;

	private OrderPanel2 owner;

	ChangeWaiterAction(final OrderPanel2 owner, final Component parentComponent) {
		this.owner = owner;
		this.parentComponent = parentComponent;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Without an order there is nothing to reassign, so the action returns before any dialog
		// is shown.
		if (owner.order == null) {
			return;
		}
		final boolean confirm = DialogUtils.confirm(parentComponent,
				UiStrings.schimbamOspatarul, UiStrings.confirmare);
		if (!confirm) {
			return;
		}
		final Vector allUsers = owner.logic.getFoUsers();
		final Object currentOspatar = AccessManager.getInstance()
				.authenticate(UiUtils.mainFrame,
						AppSettings3.getInstance().allowPasswords);
		// Nothing changes when the login returns null, the order is already at the payment stage
		// (isLaPlata), or the user list is empty.
		if (currentOspatar != null && !owner.order.isLaPlata()
				&& allUsers.size() > 0) {
			// The chooser's selected id is read right after it is built, and the order is saved
			// for that id.
			final OperatorChooser chooser = new OperatorChooser(allUsers);
			final int id = chooser.selected;
			owner.logic.saveOrderForUser(id, owner.order);
			owner.resetServe();
		}
	}

}
