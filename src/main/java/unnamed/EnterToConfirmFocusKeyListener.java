/*
 * When Enter is released in the first password field, moves focus to the second field. That
 * field's focus listener then points the on-screen keyboard at it.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterToConfirmFocusKeyListener implements KeyListener {
	private ChangePasswordDialog dialog;
	
	EnterToConfirmFocusKeyListener(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void keyPressed(KeyEvent e) {
	}
	@Override
	public final void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			dialog.passDinNou.requestFocus();
		}
	}
	@Override
	public final void keyTyped(KeyEvent e) {
	}
}
