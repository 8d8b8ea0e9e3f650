package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * 
 * listens for focus being lost on some fields to fire recalculations
 * 
 */
public final class NirFocusRecalcListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirFocusRecalcListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Focus on this field selects the quantity text, whichever field the listener is attached to.
	 */
	@Override
	public void focusGained(final FocusEvent evt) {
		AppUtils.selectAllText(EditNirPanel.getQuantityField(this.panel));
	}
	
	@Override
	public void focusLost(final FocusEvent evt) {
		// The differences are recomputed from the typed total, then the totals are refreshed.
		EditNirPanel.recalcFromInvoiceFields(this.panel);
		EditNirPanel.refreshTotals(this.panel);
	}
	
}
