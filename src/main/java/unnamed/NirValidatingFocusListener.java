package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Validators;

/**
 * marks the value field valid or invalid when it loses focus
 * 
 */
public final class NirValidatingFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirValidatingFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(final FocusEvent evt) {}

	@Override
	public void focusLost(final FocusEvent evt) {
		// Only the validity mark changes; the text is left as entered.
		if ( Validators.correctDouble(EditNirPanel.getValueField(this.panel).getText()) ) {
			EditNirPanel.markValid(this.panel, true);
		} else {
			EditNirPanel.markValid(this.panel, false);
		}
	}

}
