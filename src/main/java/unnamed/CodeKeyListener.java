/*
 * Builds the authentication code from characters typed while the operator grid has focus. When the
 * code reaches the configured length exactly, login runs with dialogs on and the panel's
 * controller mode, and the code is cleared for the next entry.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class CodeKeyListener implements KeyListener
{
	private LoginPanel loginPanel;

	CodeKeyListener(LoginPanel loginPanel)
	{
		this.loginPanel = loginPanel;
	}

	@Override
	public final void keyPressed(KeyEvent event)
	{
	}

	@Override
	public final void keyReleased(KeyEvent event)
	{
	}

	@Override
	public final void keyTyped(KeyEvent event)
	{
		this.loginPanel.codAutentificare += event.getKeyChar();
		if(this.loginPanel.codAutentificare.length() == this.loginPanel.codAutentificareLength)
		{
			this.loginPanel.login(true, this.loginPanel.controllerMode);
			this.loginPanel.codAutentificare = "";
		}
	}
}
