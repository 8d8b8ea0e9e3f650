package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Validators;

/**
 * records whether the expenses field holds a number when it loses focus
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
		// Only the expenses flag changes; the text is left as entered.
		if ( Validators.correctDouble(EditNirPanel.getValueField(this.panel).getText()) ) {
			EditNirPanel.setCheltuieliExists(this.panel, true);
		} else {
			EditNirPanel.setCheltuieliExists(this.panel, false);
		}
	}

}
