/*
 * Selects the NIR panel's total field on focus gain and recalculates the margin from that field on
 * focus loss.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * handles total field being changed
 * 
 *
 */
public final class NirTotalFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirTotalFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {
		AppUtils.selectAllText(EditNirPanel.getTotalField(this.panel));
	}

	@Override
	public void focusLost(final FocusEvent evt) {
		// Passing the total field tells recalculateAdaos that the total is the changed input,
		// unlike the price field used by NirPriceFocusListener.
		EditNirPanel.recalculateAdaos(this.panel, EditNirPanel.getTotalField(this.panel));
	}

}
