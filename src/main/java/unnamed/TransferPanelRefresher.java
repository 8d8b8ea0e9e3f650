package unnamed;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A <code>Refreshable</code> object which refills the warehouse combo boxes 
 * from this panel
 */
public final class TransferPanelRefresher implements Refreshable {
	private AddTransferPanel transferPanel;
	
	public TransferPanelRefresher(AddTransferPanel transferPanel) {
		this.transferPanel = transferPanel;
	}
	
	@Override
	public final void onNotify() {
		AddTransferPanel.refillWarehouseCombos(transferPanel);
	}
}
