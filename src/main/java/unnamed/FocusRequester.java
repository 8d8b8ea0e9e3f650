/*
 * Asks for keyboard focus on a component when the event queue runs it, trying window focus first.
 */
package unnamed;

import javax.swing.JComponent;

final class FocusRequester implements Runnable {
	private JComponent component;

	FocusRequester(JComponent component) {
		this.component = component;
	}

	@Override
	public final void run() {
		component.requestFocusInWindow();
		component.requestFocus();
	}
}
