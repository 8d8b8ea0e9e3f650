/*
 * OK-button handler that forwards the press to every KeypadListener2 registered on the panel,
 * calling onOk() on each in registration order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class KeypadOkListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		for (final Iterator i = panel.listeners.iterator(); i.hasNext();)
		{
			final KeypadListener2 l = (KeypadListener2) i.next();
			l.onOk();
		}
	}

	KeypadOkListener(KeypadPanel panel)
	{
		this.panel = panel;
	}

	private KeypadPanel panel;
}
