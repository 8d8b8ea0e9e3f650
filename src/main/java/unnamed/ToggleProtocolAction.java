/*
 * Flips the protocol flag of the panel's order, first asking AccessManager for permission when the
 * configuration requires it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleProtocolAction implements ActionListener 
{
	private OrderPanel owner;
	
	ToggleProtocolAction(OrderPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		StockRecord stockRecord = null;
        // A null result from requestAccess means permission was not given, and nothing changes.
        if (this.owner.config.protocolNeedsAccess 
        		&& (stockRecord = AccessManager.getInstance().requestAccess(UiUtils.mainFrame, AppSettings3.getInstance().protocolAccessRight)) == null) 
        {
            return;
        }
        if (!this.owner.config.protocolNeedsAccess || (stockRecord != null)) 
        {
            // ensureOrder runs before owner.order is read, and an order already marked isLaPlata
            // is left unchanged.
            this.owner.ensureOrder();
            if (!this.owner.order.isLaPlata()) 
            {
                boolean newState = !this.owner.order.isProtocol();
                // The new state is saved through the logic before the in-memory order and the
                // promo text are updated.
                this.owner.logic.setProtocolSafe(this.owner.order, newState);
                this.owner.order.setProtocol(newState);
                this.owner.updatePromoText();
            }
        }
	}
}
