/*
 * Assembles a scanned code from key releases, keeping the progress on the CounterPanel rather than
 * in this listener. While no code is started, a released character that equals the first character
 * of any start string opens a code with that character. After that, each defined character is
 * appended until one matches a terminator's first character or the text reaches 10 characters. The
 * started flag is then cleared and the text is handed to processCard.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.counterclienti.gui.CounterPanel;
import ro.prinezo.utils.noarch.Logger;

public final class BarcodeKeyListener2 implements KeyListener
{
	/**
	 * Each element must be a non-empty String, because only charAt(0) is compared.
	 */
	private Vector keys;
	private Vector terminators;
	private CounterPanel counterPanel;

	public BarcodeKeyListener2(CounterPanel counterPanel, Vector keys, Vector terminators)
	{
		this.counterPanel = counterPanel;
		this.keys = keys;
		this.terminators = terminators;
	}

	@Override
	public final void keyPressed(KeyEvent event)
	{
	}

	@Override
	public final void keyReleased(KeyEvent event)
	{
		char key = event.getKeyChar();
		System.out.println("char: " + key + " code : " + event.getKeyCode());
		if (!CounterPanel.isCodStarted(counterPanel))
		{
			// asteptam inceputul codului
			for (int i = 0; i < keys.size(); i++)
			{
				if (key == ((String) keys.elementAt(i)).charAt(0))
				{
					CounterPanel.setCodStarted(counterPanel, true);
					CounterPanel.setCodAutentificare(counterPanel, String.valueOf(key));
					break;
				}
			}

		} else
		{
			// Keys with no character, such as Shift, report CHAR_UNDEFINED and are skipped so they
			// never enter the code.
			if (key == KeyEvent.CHAR_UNDEFINED)
			{
				return;
			}
			// The terminator is appended before the check, so it stays in the code passed on. For
			// example, with start "%" and terminator "?", the releases % 1 2 ? give "%12?".
			CounterPanel.setCodAutentificare(counterPanel, CounterPanel.getCodAutentificare(counterPanel) + key);

			Logger.logDebugVerbose(this, "Key : \"" + key + "\"");

			// cautam posibile finaluri ale codului
			boolean finished = false;



			for (int i = 0; i < terminators.size() && !finished; i++)
			{
				if (key == ((String) terminators.elementAt(i)).charAt(0))
				{
					finished = true;
				}
			}

			// The start character counts toward the limit, so a code with no terminator ends after
			// the start character plus nine more.
			if (CounterPanel.getCodAutentificare(counterPanel).length() >= 10)
			{
				finished = true;
			}

			if (finished)
			{
				Logger.logDebugVerbose(this, "Am citit : \"" + CounterPanel.getCodAutentificare(counterPanel) + "\"");
				System.out.println("Am citit : \"" + CounterPanel.getCodAutentificare(counterPanel) + "\"");
				// The flag is cleared before processing, so the next release waits for a start key
				// again. The stored text is replaced when the next code starts.
				CounterPanel.setCodStarted(counterPanel, false);
				CounterPanel.processCard(counterPanel, CounterPanel.getCodAutentificare(counterPanel));
			}
		}
	}

	@Override
	public final void keyTyped(KeyEvent event)
	{
	}
}
