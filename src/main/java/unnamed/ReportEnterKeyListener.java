package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

/**
 * Key listener that reloads the prices report when Enter is released. Other keys and the typed and
 * pressed events do nothing.
 */
public final class ReportEnterKeyListener implements KeyListener
{
	private PricesReport report;
	
	public ReportEnterKeyListener(PricesReport report)
	{
		this.report = report;
	}
	/*
	 *(non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyTyped(KeyEvent e)
	{

	}

	/*
	 *(non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyPressed(KeyEvent e)
	{

	}

	/*
	 *(non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyReleased(KeyEvent e)
	{
		// Acting on release reloads once per Enter key release, even when the key is held down.
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_ENTER:
				report.loadData();
			
		}

	}

}
