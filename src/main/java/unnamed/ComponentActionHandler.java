/*
 * Button handler that asks the owning order panel to attach a client, passing along the component
 * it was built with.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentActionHandler implements ActionListener {
	private OrderPanel3 owner;
	private Component component;

	ComponentActionHandler(final OrderPanel3 orderPanel, final Component component) {
		owner = orderPanel;
		this.component = component;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.attachClient(component);
	}
}
