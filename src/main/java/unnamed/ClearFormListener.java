/*
 * Saves the document on the edit panel and, only when saving succeeds, returns the entry controls
 * to their starting state so the next line can be typed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

//saves the receipt, then resets the document fields
public final class ClearFormListener implements ActionListener {
	private EditNirPanel panel;

	public ClearFormListener(EditNirPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent ae) {
		// If saving fails, the fields keep their contents so the user can correct them.
		if(EditNirPanel.saveNirFromPanel(panel)) {
			// Each doClick fires the toggle's own listeners, just as a user click would.
			EditNirPanel.getFirstToggle(panel).doClick();
			EditNirPanel.getSecondToggle(panel).doClick();
			EditNirPanel.getCodeField(panel).setText("");
			EditNirPanel.getNameField(panel).setText("");
			EditNirPanel.getUnitField(panel).setText("");
			EditNirPanel.getValueField(panel).setText("");
			// Quantity goes back to 1, not empty.
			EditNirPanel.getQuantityField(panel).setText("1");
		}
	}
}
