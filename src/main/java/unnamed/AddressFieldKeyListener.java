/*
 * Copies a text field's whole content into its address field on every key release and refreshes
 * the panel summary, so the address keeps matching what is typed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.StructuredAddress;

final class AddressFieldKeyListener extends KeyAdapter {
	private JTextField textField;
	private StructuredAddress address;
	private AddressEditPanelField fieldDef;
	private AddressEditPanel panel;

	AddressFieldKeyListener(AddressEditPanel panel, JTextField textField, StructuredAddress address, AddressEditPanelField fieldDef) {
		this.panel = panel;
		this.textField = textField;
		this.address = address;
		this.fieldDef = fieldDef;
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		// On release the text already contains the typed character, which it would not yet on
		// press.
		String text = textField.getText();
		address.setField(fieldDef.getField(), text);
		panel.refreshSummary(address);
	}
}
