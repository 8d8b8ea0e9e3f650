/*
 * Selects all text in the NIR panel's description field on focus gain; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * selects all text in desc field, when it gains focus
 * 
 *
 */
public final class NirFocusSelectListener implements FocusListener {

	private EditNirPanel panel;
	
	public NirFocusSelectListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {
		// The selection is made on the description field from the panel, not on the event's source
		// component.
		AppUtils.selectAllText(EditNirPanel.getDescriptionField(this.panel));
	}

	@Override
	public void focusLost(final FocusEvent evt) {}

}
