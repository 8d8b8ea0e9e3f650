/*
 * Puts the NIR panel into price mode when the price field gains focus, and recalculates the margin
 * from that field when it loses focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * handles price being changed in Nir
 * 
 *
 */
public final class NirPriceFocusListener implements FocusListener {
	
	private EditNirPanel panel;

	public NirPriceFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {
		AppUtils.selectAllText(EditNirPanel.getPriceField(this.panel));

		// Ticking the price check box marks the price as the value the user is driving.
		EditNirPanel.getPriceCheckBox(this.panel).setSelected(true);
	}
	
	@Override
	public void focusLost(final FocusEvent evt) {
		// The price field is passed so the recalculation knows which input changed.
		EditNirPanel.recalculateAdaos(this.panel, EditNirPanel.getPriceField(this.panel));
	}
	
}
