/*
 * After an action button runs, copies each address value that the button's definition lists into
 * its text field, then refreshes the summary. Types with no text field or with a null value are
 * skipped.
 */
package unnamed;

import javax.swing.JTextField;

import ro.ixsanix.utils.address.AddressFieldType;

final class OtherFieldsUpdater implements Runnable {
	private ActionButtonListener buttonListener;

	OtherFieldsUpdater(ActionButtonListener listener) {
		buttonListener = listener;
	}

	@Override
	public final void run() {
		for (AddressFieldType type : buttonListener.fieldDef.getUpdateOtherFields()) {
			JTextField field;
			String value;
			if ((field = buttonListener.panel.fieldsMap.get(type)) != null && (value = buttonListener.address.getField(type)) != null) {
				field.setText(value);
			}
		}
		buttonListener.panel.refreshSummary(buttonListener.address);
	}
}
