/*
 * Toggles the order's protocol flag, after authentication when requireAuthProtocol is set. The
 * order is saved first, and orders for which isLaPlata is true are left unchanged. The new value
 * is stored through logic and mirrored in the local order before the button is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleProtocolListener2 implements ActionListener 
{
	private RampPanel orderPanel;
	
	ToggleProtocolListener2(RampPanel orderPanel)
	{
		this.orderPanel=orderPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		StockRecord user=null;
		
		if(orderPanel.config.requireAuthProtocol)
			user=AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);

		if(user!=null || !orderPanel.config.requireAuthProtocol)
		{
			// protocol - update the panel
			orderPanel.ensureOrderSaved();
			
		                if(!orderPanel.order.isLaPlata())
		                {
		                
			boolean protocol=!orderPanel.order.isProtocol();
			
			orderPanel.logic.setOrderProtocol(orderPanel.order, protocol);
						
			// Updating the local copy keeps refreshProtocolButton in line with what was just
			// stored.
			orderPanel.order.setProtocol(protocol);
			
			// refresh panel
			orderPanel.refreshProtocolButton();
		                }
		}
	}
}
