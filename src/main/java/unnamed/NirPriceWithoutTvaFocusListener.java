package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Handles the sale price without VAT being changed in Nir: the markup is recomputed from it when the
 * field is left.
 */
public final class NirPriceWithoutTvaFocusListener implements FocusListener {

	private EditNirPanel panel;

	public NirPriceWithoutTvaFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(final FocusEvent evt) {
		if (evt.getComponent() instanceof JTextComponent)
			((JTextComponent) evt.getComponent()).selectAll();
	}

	@Override
	public void focusLost(final FocusEvent evt) {
		EditNirPanel.recalculateAdaos(this.panel, evt.getComponent());
	}
}
