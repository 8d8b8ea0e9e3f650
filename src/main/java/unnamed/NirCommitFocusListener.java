package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * commits the current line when focus is lost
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
		// The line is committed on every focus loss, including when focus moves to another window.
		EditNirPanel.commitLine(this.panel);
	}
	
}
