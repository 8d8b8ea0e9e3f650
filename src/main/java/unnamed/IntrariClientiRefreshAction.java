/*
 * On notification, reloads the wrapped IntrariClienti through its static reloadClients method.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.IntrariClienti;

public final class IntrariClientiRefreshAction implements Notifiable
{
	private IntrariClienti clienti;
	public IntrariClientiRefreshAction(IntrariClienti clienti)
	{
		this.clienti=clienti;
	}
	public final void onNotify()
	{
		IntrariClienti.reloadClients(this.clienti);
	}
}
