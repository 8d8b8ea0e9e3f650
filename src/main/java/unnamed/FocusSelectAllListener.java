package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * <code>FocusListener</code> implementation which
 * selects all the text in the product combo box edit field 
 * when it gains the focus
 */
public final class FocusSelectAllListener implements FocusListener {
	private AddTransferPanel transferPanel;
	
	public FocusSelectAllListener(AddTransferPanel panel) {
		this.transferPanel = panel;
	}
	
	@Override
	public final void focusGained(FocusEvent e) {
		AddTransferPanel.getProduse(transferPanel).selectEditorText();
	}

	@Override
	public final void focusLost(FocusEvent e) {
	}
}
