package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic <code>ActionListener</code> implementation which
 * adds the current item to the current form and resets the focus
 * in the product combo box for adding another item
 */
public final class ResetFocusListener implements ActionListener {
	private AddTransferPanel transferPanel;
	
	public ResetFocusListener(AddTransferPanel panel) {
		this.transferPanel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// After the item is added, focus goes back to the product field so the next item can be
		// entered straight away.
		AddTransferPanel.addProduct(transferPanel);
		AddTransferPanel.getProduse(transferPanel).requestFocus();
	}
}
