/*
 * On an action, moves keyboard focus to the NIR panel's price field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * moves focus to the price field
 * 
 * 
 */
public final class NirSecondaryFocusRequest implements ActionListener {
	
	private EditNirPanel panel;

	public NirSecondaryFocusRequest(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// requestFocus only asks for focus, so focus may not move at once.
		EditNirPanel.getPriceField(this.panel).requestFocus();
	}
	
}
