/*
 * Records the pressed final button's action as the split bill panel's outcome and disposes the
 * panel's parent dialog, so the owner reads the outcome once the dialog closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener pentru butoanele de jos
 * 
 * 
 */
final class KeypadOutcomeListener implements ActionListener {
	private KeypadAction outcome;
	private SplitBillPanel splitPanel;
	
	KeypadOutcomeListener(SplitBillPanel splits, KeypadAction outcome) {
		this.splitPanel = splits;
		this.outcome = outcome;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Actions that don't accept a decimal point reject keypad text such as "2.5": the keypad
		// is cleared and the dialog stays open.
		if (!this.outcome.allowDecimalPoint && this.splitPanel.kp.valueS.contains(".")) {
			this.splitPanel.kp.clear();
			return;
		}
		this.splitPanel.outcome = this.outcome;
		this.splitPanel.parent.dispose();
	}
}
