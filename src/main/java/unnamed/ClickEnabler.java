/*
 * Enables a disabled component once a mouse press reaches the required click count, then focuses
 * it and detaches itself; getClickCount counts quick consecutive clicks, so 2 means a double
 * click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class ClickEnabler extends MouseAdapter {
	private JComponent component;
	private int requiredClicks;

	ClickEnabler(JComponent component, int clicks) {
		this.component = component;
		this.requiredClicks = clicks;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		if (component.isEnabled()) {
			return;
		}
		if (event.getClickCount() >= requiredClicks) {
			component.setEnabled(true);
			component.setFocusable(true);
			component.requestFocus();
			component.removeMouseListener(this);
		}
	}
}
