/*
 * When the first password field gains focus, points the shared on-screen keyboard at it. Losing
 * focus does nothing, because the other field's listener takes over.
 */
package unnamed;

import de.t68.utils.keyboard.VKeyboard;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class PasswordFocusListener implements FocusListener {
	private VKeyboard keyboard;
	private ChangePasswordDialog dialog;
	PasswordFocusListener(ChangePasswordDialog dialog, VKeyboard keyboard) {
		this.dialog = dialog;
		this.keyboard = keyboard;
	}
	
	@Override
	public final void focusGained(FocusEvent e) {
		keyboard.setTextField(dialog.pass);
	}
	@Override
	public final void focusLost(FocusEvent e) {
	}
}
