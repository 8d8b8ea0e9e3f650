/*
 * When the second password field gains focus, redirects the shared on-screen keyboard to type into
 * it.
 */
package unnamed;

import de.t68.utils.keyboard.VKeyboard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NewPasswordFocusListener extends FocusAdapter {
	private VKeyboard keyboard;
	private ChangePasswordDialog dialog;
	NewPasswordFocusListener(ChangePasswordDialog dialog, VKeyboard keyboard) {
		this.dialog = dialog;
		this.keyboard = keyboard;
	}
	@Override
	public final void focusGained(FocusEvent e) {
		keyboard.setTextField(dialog.passDinNou);
	}
}
