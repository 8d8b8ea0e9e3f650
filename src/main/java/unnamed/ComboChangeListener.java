/*
 * Writes the combo's selected item into the panel's shared address on each selection event, then
 * refreshes the summary and the mandatory-fields check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import ro.ixsanix.utils.address.AddressEditPanelField;

final class ComboChangeListener implements ActionListener {
	private JComboBox comboBox;
	private AddressEditPanelField fieldDef;
	private AddressEditPanel panel;

	ComboChangeListener(AddressEditPanel panel, JComboBox comboBox, AddressEditPanelField fieldDef) {
		this.panel = panel;
		this.comboBox = comboBox;
		this.fieldDef = fieldDef;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The cast expects String items; any other item type makes it throw ClassCastException.
		String selectedItem = (String) comboBox.getSelectedItem();
		panel.address.setField(fieldDef.getField(), selectedItem);
		panel.refreshSummary(panel.address);
	}
}
