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
		KeypadOutcomeListener places = this;
		// An outcome that does not accept decimals clears a keypad value containing a point and
		// keeps the dialog open.
		if (!places.outcome.allowDecimalPoint && places.splitPanel.kp.valueS.contains(".")) {
			places.splitPanel.kp.clear();
			return;
		}
		places.splitPanel.outcome = places.outcome;
		// The parent dialog must be set before any button is pressed.
		places.splitPanel.parent.dispose();
	}
}
