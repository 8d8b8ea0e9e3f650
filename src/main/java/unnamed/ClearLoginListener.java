/*
 * Cancel button action: clears the chosen operator name, the password and the typed code, detaches
 * the card listener, then reports null to the parent so no one is logged in.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

final class ClearLoginListener implements ActionListener
{
	private LoginPanel loginPanel;

	ClearLoginListener(LoginPanel loginPanel)
	{
		this.loginPanel = loginPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		this.loginPanel.ospatar.setText("");
		this.loginPanel.setPassword("");
		this.loginPanel.codAutentificare = "";
		this.loginPanel.removeCardListener(RestLogic.getCounter().listenerRegistry);
		this.loginPanel.parent.accept(null);
	}
}
