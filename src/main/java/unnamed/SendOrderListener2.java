/*
 * Prints a proforma for the panel's order and table. When requireAuthSend is set, a failed
 * authentication yields a null user and nothing is printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SendOrderListener2 implements ActionListener
{
	private RampPanel orderPanel;
	
	SendOrderListener2(RampPanel orderPanel)
	{
		this.orderPanel=orderPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		StockRecord user=null;

		if(orderPanel.config.requireAuthSend)
			user=AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);

		if(user!=null || !orderPanel.config.requireAuthSend)
		{	
			orderPanel.logic.printProforma(orderPanel.order,orderPanel.table);
		}
	}
}
