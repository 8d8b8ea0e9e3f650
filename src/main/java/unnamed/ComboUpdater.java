/*
 * Performs the same write as ComboChangeListener, but once from the event queue after the panel is
 * built, so a combo's initial selection reaches the address without any user action.
 */
package unnamed;

import javax.swing.JComboBox;

import ro.ixsanix.utils.address.AddressEditPanelField;

final class ComboUpdater implements Runnable {
	private JComboBox comboBox;
	private AddressEditPanelField fieldDef;
	private AddressEditPanel panel;

	ComboUpdater(AddressEditPanel panel, JComboBox comboBox, AddressEditPanelField fieldDef) {
		this.panel = panel;
		this.comboBox = comboBox;
		this.fieldDef = fieldDef;
	}

	@Override
	public final void run() {
		String selectedItem = (String) comboBox.getSelectedItem();
		panel.address.setField(fieldDef.getField(), selectedItem);
		panel.refreshSummary(panel.address);
	}
}
