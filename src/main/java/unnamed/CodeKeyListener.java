package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class CodeKeyListener implements KeyListener
{
	private LoginPanel p;

	CodeKeyListener(LoginPanel p)
	{
		this.p = p;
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
		// Every typed character is kept, including control keys, since no filter is applied.
		this.p.codAutentificare += event.getKeyChar();
		// The check is for exact length, so a code that somehow grows past the length never
		// triggers login.
		if(this.p.codAutentificare.length() == this.p.codAutentificareLength)
		{
			this.p.login(true, this.p.controllerMode);
			this.p.codAutentificare = "";
		}
	}
}
