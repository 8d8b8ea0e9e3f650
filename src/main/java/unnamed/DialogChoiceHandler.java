/*
 * Stores the picked option in slot 0 of the shared array, then disposes the dialog so a modal wait
 * returns and can read it.
 */
package unnamed;

import javax.swing.JDialog;

final class DialogChoiceHandler extends ChoiceCallback {
	private String[] choices;
	private JDialog dialog;

	DialogChoiceHandler(String[] choices, JDialog dialog) {
		this.choices = choices;
		this.dialog = dialog;
	}

	@Override
	public final void onChoice(String option) {
		choices[0] = option;
		dialog.dispose();
	}
}
