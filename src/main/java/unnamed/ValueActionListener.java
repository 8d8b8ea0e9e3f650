package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Forwards a digit key of the keypad to every registered listener in order. The digit is read
 * from the button's text, which is its value.
 */
final class ValueActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		final int digit;
		try
		{
			digit = Integer.parseInt(e.getActionCommand().trim());
		}
		catch (NumberFormatException ex)
		{
			return;
		}
		for (final Iterator i = panel.listeners.iterator(); i.hasNext();)
		{
			final KeypadListener2 l = (KeypadListener2) i.next();
			l.onDigit(digit);
		}
	}

	ValueActionListener(KeypadPanel panel)
	{
		this.panel = panel;
	}

	private KeypadPanel panel;
}
