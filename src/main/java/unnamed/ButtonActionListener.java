/*
 * Forwards every button click to a ChoiceCallback, passing the action command, which for a JButton
 * defaults to its text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {
	private ChoiceCallback callback;

	ButtonActionListener(ChoiceCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		callback.onChoice(event.getActionCommand());
	}
}
