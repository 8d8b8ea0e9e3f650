/*
 * Builds a Swing form for one StructuredAddress from a header's list of field definitions, laid
 * out with MigLayout using the header's constraints. Text fields, combo boxes and action buttons
 * each get a listener that writes edits into the one shared address and calls refreshSummary.
 * refreshSummary regenerates the formatted full address, shows it in its text field and tells
 * mandatoryFieldsEventGenerator listeners whether every mandatory field is filled. Combo values
 * are pushed into the address once after building, through the event queue.
 */
package unnamed;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.address.ActionButtonInterface;
import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class AddressEditPanel extends JPanel {
	/**
	 * Every listener of this panel writes into this same object, so edits land in it directly.
	 */
	StructuredAddress address;
	/**
	 * Only text fields are registered here, keyed by their address field; combos are not, so
	 * OtherFieldsUpdater cannot refresh them through this map.
	 */
	Map<AddressFieldType, JTextField> fieldsMap = new Hashtable<>();
	List<AddressEditPanelField> mandatoryFields = new ArrayList<>();
	List<Runnable> comboUpdateActionList = new ArrayList<>();

	String toStringFormat = null;
	public ListenerRegistry mandatoryFieldsEventGenerator = new ListenerRegistry();

	public AddressEditPanel(StructuredAddress address, String toStringFormat, AddressEditPanelHeader header) {
		super(new MigLayout(
				header.getLayoutConstraints(),
				header.getColumnConstraints(),
				header.getRowConstraints()
		));
		this.toStringFormat = toStringFormat;
		this.address = address;
		buildFields(address, header.getFields());
	}

	// clicks > 0: disabled until clicked that many times; 0: enabled; negative: always disabled
	private static void enableAfterClicks(final JComponent component, int clicks) {
		if (clicks > 0) {
			component.addMouseListener(new ClickEnabler(component, clicks));
		} else if (clicks == 0) {
			component.setEnabled(true);
			return;
		}
		// Positive counts also reach this line, so the component starts disabled until
		// ClickEnabler turns it on.
		component.setEnabled(false);
	}

	private static void requestFocusLater(JComponent component) {
		component.setFocusable(true);
		// Deferred to the event queue, so the request runs only after the whole panel has been
		// built.
		SwingUtilities.invokeLater(new FocusRequester(component));
	}

	private void buildFields(final StructuredAddress address, List<AddressEditPanelField> fields) {
		// Definitions are handled in list order, which is also the order in which components are
		// added to the layout; a definition that matches no branch adds nothing.
		for (AddressEditPanelField field : fields) {
			if (field.isSeparator()) {
				add(new JSeparator(), field.getLayout());
			} else if (field.getField() != null) {
				if (field.getEnumeratedValues() != null) {
					final JComboBox comboBox = new JComboBox<>(field.getEnumeratedValues().toArray());
					String savedValue;
					if ((savedValue = address.getField(field.getField())) != null) {
						comboBox.setSelectedItem(savedValue);
					} else {
						// With no saved value the first entry is selected; an empty value list
						// makes JComboBox throw IllegalArgumentException here.
						comboBox.setSelectedIndex(0);
					}
					// The updater runs at the end of buildFields, so the first or saved selection
					// reaches the address even if the user never touches the combo.
					this.comboUpdateActionList.add(new ComboUpdater(this, comboBox, field));
					comboBox.setFocusable(field.isFocusable());
					if (field.isFocusCycleRoot()) {
						requestFocusLater(comboBox);
					}
					// Invisible fields are still built and wired, so their values still feed the
					// address and the summary.
					if (field.isVisible()) {
						this.add(comboBox, field.getLayout());
					}
					comboBox.addActionListener(new ComboChangeListener(this, comboBox, field));
					enableAfterClicks(comboBox, field.getEditableClickCount());
					if (field.isMandatory()) {
						// Pink marks a mandatory field; the field is also tracked for the
						// all-filled check in refreshSummary.
						comboBox.setBackground(Color.pink);
						this.mandatoryFields.add(field);
					}
				} else {
					final JTextField textField = new JTextField();
					this.fieldsMap.put(field.getField(), textField);
					String text;
					if ((text = address.getField(field.getField())) == null) {
						textField.setText("");
					} else {
						textField.setText(text);
					}
					textField.setFocusable(field.isFocusable());
					if (field.isFocusCycleRoot()) {
						requestFocusLater(textField);
					}
					if (field.isVisible()) {
						this.add(textField, field.getLayout());
					}
					textField.addKeyListener(new AddressFieldKeyListener(this, textField, address, field));
					enableAfterClicks(textField, field.getEditableClickCount());
					if (field.isMandatory()) {
						textField.setBackground(Color.pink);
						this.mandatoryFields.add(field);
					}
				}
			} else if (Validators.correctString(field.getLabel())) {
				String layoutConstraint = field.getLayout();
				String labelText = field.getLabel();
				boolean visible = field.isVisible();
				boolean mandatory = field.isMandatory();

				if (Validators.correctString(labelText) && visible) {
					JLabel labelComponent = new JLabel(labelText + (mandatory ? " *" : ""));
					if (mandatory)
						labelComponent.setBackground(Color.pink);
					this.add(labelComponent, layoutConstraint);
				}
			} else if (Validators.correctString(field.getButtonClassname())) {
				try {
					// The class is loaded by name and built through its first public constructor
					// with no arguments; it supplies both the button text and the action.
					ActionButtonInterface actionButton = (ActionButtonInterface) Class.forName(field.getButtonClassname()).getConstructors()[0].newInstance();
					final JButton button = new JButton(actionButton.getButtonText());
					button.setFocusable(field.isFocusable());
					if (field.isVisible()) {
						this.add(button, field.getLayout());
					}
					button.addActionListener(new ActionButtonListener(this, actionButton, address, field));
					enableAfterClicks(button, field.getEditableClickCount());
				} catch (ClassNotFoundException e) {
					Logger.logException(this, e);
				} catch (InvocationTargetException e) {
					Logger.logException(this, e);
				} catch (InstantiationException e) {
					Logger.logException(this, e);
				} catch (IllegalAccessException e) {
					Logger.logException(this, e);
				}
			}
		}
		// Runs before the queued combo updaters, so this first summary uses saved combo values;
		// each updater then refreshes it again.
		refreshSummary(address);
		for (Runnable runnable : comboUpdateActionList) {
			SwingUtilities.invokeLater(runnable);
		}
	}

	// rebuilds the full address text and reports whether all mandatory fields are filled
	void refreshSummary(final StructuredAddress address) {
		String addressStringByFormat = address.getAddressStringByFormat(toStringFormat);
		address.setField(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS, addressStringByFormat);
		// The header must define a text field for HUMAN_READABLE_FULL_ADDRESS, since this lookup
		// is used without a null check.
		fieldsMap.get(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS).setText(addressStringByFormat);
		boolean allFilled = true;

		for (AddressEditPanelField field : mandatoryFields) {
			if (!Validators.correctString(address.getField(field.getField()))) {
				allFilled = false;
			}
		}
		// Listeners get code 1 and the flag on every refresh: each key release, combo change or
		// button action.
		mandatoryFieldsEventGenerator.notifyObjectListeners(1, allFilled);
	}
}
