/*
 * Handles a card-read event by copying it into the shared buffer and, once the text is at least
 * the panel's code length, looking up the record with that code. On a match, the card listener is
 * detached from the counter's registry and the record goes to the panel's parent. On a miss, the
 * name and password are cleared and the parent gets null.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class CardReadListener2 implements Handler
{
	private StringBuffer buffer;
	private LoginPanel loginPanel;

	public CardReadListener2(LoginPanel loginPanel, StringBuffer buffer)
	{
		this.loginPanel = loginPanel;
		this.buffer = buffer;
	}

	@Override
	public final void handle(Object event)
	{
		// The buffer is emptied first so each event is read on its own rather than appended to
		// earlier reads.
		buffer.setLength(0);
		buffer.append(event);
		String code = buffer.toString();
		if(code.length() >= loginPanel.codAutentificareLength)
		{
			AccessManager am = AccessManager.getInstance();
			ListenerRegistry c = RestLogic.getCounter().listenerRegistry;
			StockRecord r;
			if((r = am.findByCode(code)) != null)
			{
				this.loginPanel.ospatar.setText("");
				loginPanel.removeCardListener(c);
				this.loginPanel.parent.accept(r);
			}
			else
			{
				loginPanel.retries++;
				if(loginPanel.retries > 0)
				{
					loginPanel.retries = 0;
					loginPanel.ospatar.setText("");
					loginPanel.setPassword("");
					loginPanel.removeCardListener(c);
					loginPanel.parent.accept(null);
				}
			}
		}
	}
}
