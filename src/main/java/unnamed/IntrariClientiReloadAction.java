/*
 * On notification, calls IntrariClienti.reloadClients for the wrapped panel, the same call
 * IntrariClientiRefreshAction makes.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.IntrariClienti;

public final class IntrariClientiReloadAction implements Notifiable
{
	private IntrariClienti clienti;
	public IntrariClientiReloadAction(IntrariClienti clienti)
	{
		this.clienti=clienti;
	}
	public final void onNotify()
	{
		IntrariClienti.reloadClients(this.clienti);
	}
}
