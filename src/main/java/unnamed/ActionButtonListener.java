/*
 * Runs a configured action button against the address being edited. It then queues
 * OtherFieldsUpdater on the Swing event queue to copy the changed values into the panel's text
 * fields and refresh the summary.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ro.ixsanix.utils.address.ActionButtonInterface;
import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.StructuredAddress;

final class ActionButtonListener implements ActionListener {
	private ActionButtonInterface actionButton;
	/**
	 * These three fields are package-visible because OtherFieldsUpdater reads them back through
	 * this listener.
	 */
	final StructuredAddress address;
	final AddressEditPanelField fieldDef;
	final AddressEditPanel panel;

	ActionButtonListener(AddressEditPanel panel, ActionButtonInterface actionButton, StructuredAddress address, AddressEditPanelField fieldDef) {
		this.panel = panel;
		this.actionButton = actionButton;
		this.address = address;
		this.fieldDef = fieldDef;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		actionButton.doAction(address);
		SwingUtilities.invokeLater(new OtherFieldsUpdater(this));
	}
}
