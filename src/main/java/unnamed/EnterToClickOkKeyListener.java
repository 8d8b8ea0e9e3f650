/*
 * When Enter is released in the second password field, clicks OK in code. This runs the same
 * confirm listener as tapping the button.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterToClickOkKeyListener implements KeyListener {
	private ChangePasswordDialog dialog;
	EnterToClickOkKeyListener(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void keyPressed(KeyEvent e) {
	}
	@Override
	public final void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			dialog.ok.doClick();
		}
	}
	@Override
	public final void keyTyped(KeyEvent e) {
	}
}
