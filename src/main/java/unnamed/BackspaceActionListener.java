package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Forwards the backspace key of the keypad to every registered listener in order.
 */
final class BackspaceActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		for (final Iterator i = panel.listeners.iterator(); i.hasNext();)
		{
			final KeypadListener2 l = (KeypadListener2) i.next();
			l.onBackspace();
		}
	}

	BackspaceActionListener(KeypadPanel panel)
	{
		this.panel = panel;
	}

	private KeypadPanel panel;
}
