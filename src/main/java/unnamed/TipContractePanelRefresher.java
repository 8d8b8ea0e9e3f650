/*
 * On every notification, re-applies the column configuration of the wrapped TipContractePanel.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.contracte.TipContractePanel;

public final class TipContractePanelRefresher implements  Notifiable
{
	private TipContractePanel panel;

	public TipContractePanelRefresher( TipContractePanel panel )
	{
		this.panel = panel;
	}

	@Override
	public final void onNotify()
	{
		panel.applyColumnConfig();
	}
}
