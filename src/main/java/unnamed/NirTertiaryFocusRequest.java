/*
 * On an action, requests keyboard focus for the field the NIR panel returns from getVatField.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * requests focus on marginfield
 * 
 *
 */
public final class NirTertiaryFocusRequest implements ActionListener {
	
	private EditNirPanel panel;
	
	public NirTertiaryFocusRequest(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// This is the same field that NirMarginFocusListener selects and recalculates from.
		EditNirPanel.getVatField(this.panel).requestFocus();
	}
	
}
