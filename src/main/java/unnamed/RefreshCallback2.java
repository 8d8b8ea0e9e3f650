package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class RefreshCallback2 implements Notifiable
{

	private PersJuridicaAddEditPanel panel;
	
	
	
	public RefreshCallback2(PersJuridicaAddEditPanel panel) 
	{
		super();
		this.panel = panel;
	}

	/**
	 * Reloads the address panel's counties from ClientManager each time it is notified.
	 */
	public final void onNotify() 
	{
		PersJuridicaAddEditPanel.getAdresaPanel(this.panel).setCounties(
				ClientManager.getInstance().getAllJudete());
	}
	
}
