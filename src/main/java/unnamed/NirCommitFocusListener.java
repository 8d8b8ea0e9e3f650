package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * recomputes the totals when focus is lost
 * 
 */
public final class NirCommitFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirCommitFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {}
	
	@Override
	public void focusLost(final FocusEvent evt) {
		// The totals are recomputed on every focus loss, including when focus moves to another window.
		EditNirPanel.refreshTotals(this.panel);
	}
	
}
