/*
 * On an action, moves keyboard focus to the NIR panel's discount field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * moves focus to the discount field
 * 
 *
 */
public final class NirPrimaryFocusRequest implements ActionListener {

	private EditNirPanel panel;

	public NirPrimaryFocusRequest(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
    	// requestFocus only asks for focus, so the move may not happen right away or at all.
    	EditNirPanel.getDiscountField(this.panel).requestFocus();
	}
	
}
