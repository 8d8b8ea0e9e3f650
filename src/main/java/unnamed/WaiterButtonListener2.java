/*
 * Operator button action: shows that operator's name in the panel, then logs in at once when no
 * password is needed or controller mode is on. Otherwise the name stays selected while a password
 * is entered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaiterButtonListener2 implements ActionListener
{
	// instance/ctor variables
	// --------------------------
	private StockRecord waiter;
	private LoginPanel loginPanel;

	// ctor
	// --------------------------
	WaiterButtonListener2(LoginPanel loginPanel, StockRecord waiter)
	{
		this.loginPanel = loginPanel;
		this.waiter = waiter;
	}

	// interface implementation
	// --------------------------
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		loginPanel.ospatar.setText(waiter.displayName);
		if(!loginPanel.passwordNeeded || loginPanel.controllerMode)
		{
			loginPanel.login(loginPanel.passwordNeeded, loginPanel.controllerMode);
		}
	}

}
