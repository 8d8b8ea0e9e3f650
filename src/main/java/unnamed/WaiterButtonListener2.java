package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaiterButtonListener2 implements ActionListener
{
	// instance/ctor variables
	// --------------------------
	private StockRecord r;
	private LoginPanel p;

	// ctor
	// --------------------------
	WaiterButtonListener2(LoginPanel p, StockRecord r)
	{
		this.p = p;
		this.r = r;
	}

	// interface implementation
	// --------------------------
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		p.ospatar.setText(r.displayName);
		// Logs in straight away when no password is needed or in controller mode. Otherwise it
		// waits for keypad OK.
		if(!p.passwordNeeded || p.controllerMode)
		{
			p.login(p.passwordNeeded, p.controllerMode);
		}
	}

}
