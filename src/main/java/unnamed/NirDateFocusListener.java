/*
 * Selects all text in the NIR panel's date field each time this listener's component gains focus,
 * so typing replaces the old date.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * selects all text in date field, when it gains focus
 * 
 *
 */
public final class NirDateFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirDateFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {
		AppUtils.selectAllText(EditNirPanel.getDateField(this.panel));
	}

	@Override
	public void focusLost(final FocusEvent evt) {}
	
}
