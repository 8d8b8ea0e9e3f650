package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Card-reader handler: each event replaces the buffer. A long enough code is looked up directly,
 * with no password.
 */
public final class CardReadListener2 implements Handler
{
	private StringBuffer b;
	private LoginPanel p;

	public CardReadListener2(LoginPanel p, StringBuffer b)
	{
		this.p = p;
		this.b = b;
	}

	@Override
	public final void handle(Object event)
	{
		b.setLength(0);
		b.append(event);
		String code = b.toString();
		// Codes shorter than codAutentificareLength are ignored silently, and retries are left as
		// they were.
		if(code.length() >= p.codAutentificareLength)
		{
			AccessManager am = AccessManager.getInstance();
			ListenerRegistry c = RestLogic.getCounter().listenerRegistry;
			StockRecord r;
			if((r = am.findByCode(code)) != null)
			{
				this.p.ospatar.setText("");
				p.removeCardListener(c);
				this.p.parent.accept(r);
			}
			else
			{
				// A failed lookup clears the selection at once, because retries is reset on every
				// failure.
				p.retries++;
				if(p.retries > 0)
				{
					p.retries = 0;
					p.ospatar.setText("");
					p.setPassword("");
					p.removeCardListener(c);
					p.parent.accept(null);
				}
			}
		}
	}
}
