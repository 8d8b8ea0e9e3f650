package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The Cancel button clears the operator, password, typed code and card listener, then tells parent
 * there is no login.
 */
final class ClearLoginListener implements ActionListener
{
	private LoginPanel p;

	ClearLoginListener(LoginPanel p)
	{
		this.p = p;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		this.p.ospatar.setText("");
		this.p.setPassword("");
		this.p.codAutentificare = "";
		this.p.removeCardListener(RestLogic.getCounter().listenerRegistry);
		this.p.parent.accept(null);
	}
}
