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

/**
 * Swing panel that edits one StructuredAddress in place; each field definition becomes a
 * separator, combo box, text field, label or action button laid out by MigLayout.
 */
public final class AddressEditPanel extends JPanel {
	StructuredAddress address;
	/**
	 * Only text fields are registered here, so only they can be refreshed by action buttons and
	 * the summary field.
	 */
	Map<AddressFieldType, JTextField> fieldsMap = new Hashtable<>();
	List<AddressEditPanelField> mandatoryFields = new ArrayList<>();
	/**
	 * Combo initial values are pushed into the address after construction, once per combo.
	 */
	List<Runnable> comboUpdateActionList = new ArrayList<>();

	String toStringFormat = null;
	/**
	 * Listeners receive event id 1 with a boolean telling whether every mandatory field is filled.
	 */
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
		// A listener is added only for a positive count; the component then falls through to be
		// disabled until the clicks arrive.
		if (clicks > 0) {
			component.addMouseListener(new ClickEnabler(component, clicks));
		} else if (clicks == 0) {
			component.setEnabled(true);
			return;
		}
		component.setEnabled(false);
	}

	private static void requestFocusLater(JComponent component) {
		component.setFocusable(true);
		// Deferred so the request runs after the component is added and shown.
		SwingUtilities.invokeLater(new FocusRequester(component));
	}

	private void buildFields(final StructuredAddress address, List<AddressEditPanelField> fields) {
		for (AddressEditPanelField field : fields) {
			AddressEditPanelField current = field;
			if (current.isSeparator()) {
				add(new JSeparator(), current.getLayout());
			} else if (current.getField() != null) {
				if (current.getEnumeratedValues() != null) {
					AddressEditPanelField fieldDef = current;
					StructuredAddress addressCopy = address;
					AddressEditPanel panel = this;
					// A saved value missing from the enumerated list leaves the combo's existing
					// selection; an empty list makes setSelectedIndex(0) throw.
					final JComboBox comboBox = new JComboBox<>(fieldDef.getEnumeratedValues().toArray());
					String savedValue;
					if ((savedValue = addressCopy.getField(fieldDef.getField())) != null) {
						comboBox.setSelectedItem(savedValue);
					} else {
						comboBox.setSelectedIndex(0);
					}
					// The updater writes the initial selection into the address even when the user
					// never touches the combo.
					panel.comboUpdateActionList.add(new ComboUpdater(panel, comboBox, fieldDef));
					comboBox.setFocusable(fieldDef.isFocusable());
					if (fieldDef.isFocusCycleRoot()) {
						requestFocusLater(comboBox);
					}
					if (fieldDef.isVisible()) {
						panel.add(comboBox, fieldDef.getLayout());
					}
					// Added after the initial selection so building the panel does not fire it.
					comboBox.addActionListener(new ComboChangeListener(panel, comboBox, fieldDef));
					enableAfterClicks(comboBox, fieldDef.getEditableClickCount());
					if (fieldDef.isMandatory()) {
						comboBox.setBackground(Color.pink);
						panel.mandatoryFields.add(fieldDef);
					}
				} else {
					AddressEditPanelField fieldDef = current;
					StructuredAddress addressCopy = address;
					AddressEditPanel panel = this;
					final JTextField textField = new JTextField();
					panel.fieldsMap.put(fieldDef.getField(), textField);
					String text;
					// A null stored value shows as an empty field, but the address keeps null
					// until a key is released.
					if ((text = addressCopy.getField(fieldDef.getField())) == null) {
						textField.setText("");
					} else {
						textField.setText(text);
					}
					textField.setFocusable(fieldDef.isFocusable());
					if (fieldDef.isFocusCycleRoot()) {
						requestFocusLater(textField);
					}
					if (fieldDef.isVisible()) {
						panel.add(textField, fieldDef.getLayout());
					}
					textField.addKeyListener(new AddressFieldKeyListener(panel, textField, addressCopy, fieldDef));
					enableAfterClicks(textField, fieldDef.getEditableClickCount());
					if (fieldDef.isMandatory()) {
						textField.setBackground(Color.pink);
						panel.mandatoryFields.add(fieldDef);
					}
				}
			} else if (Validators.correctString(current.getLabel())) {
				String layoutConstraint = current.getLayout();
				String labelText = current.getLabel();
				boolean visible = current.isVisible();
				boolean mandatory = current.isMandatory();

				boolean visibleFlag = visible;
				String text = labelText;
				String constraint = layoutConstraint;

				AddressEditPanel panel = this;
				// The label text was already checked above, so only visibility decides here; the
				// asterisk marks mandatory fields.
				if (Validators.correctString(text) && visibleFlag) {
					JLabel labelComponent = new JLabel(text + (mandatory ? " *" : ""));
					if (mandatory)
						labelComponent.setBackground(Color.pink);
					panel.add(labelComponent, constraint);
				}
			} else if (Validators.correctString(current.getButtonClassname())) {
				AddressEditPanelField fieldDef = current;
				StructuredAddress addressCopy = address;
				AddressEditPanel panel = this;
				try {
					// The button class must have a public constructor taking no arguments as its
					// first constructor; load failures are logged and the button is left out.
					ActionButtonInterface actionButton = (ActionButtonInterface) Class.forName(fieldDef.getButtonClassname()).getConstructors()[0].newInstance();
					final JButton button = new JButton(actionButton.getButtonText());
					button.setFocusable(fieldDef.isFocusable());
					if (fieldDef.isVisible()) {
						panel.add(button, fieldDef.getLayout());
					}
					button.addActionListener(new ActionButtonListener(panel, actionButton, addressCopy, fieldDef));
					enableAfterClicks(button, fieldDef.getEditableClickCount());
				} catch (ClassNotFoundException e) {
					Logger.logException(panel, e);
				} catch (InvocationTargetException e) {
					Logger.logException(panel, e);
				} catch (InstantiationException e) {
					Logger.logException(panel, e);
				} catch (IllegalAccessException e) {
					Logger.logException(panel, e);
				}
			}
		}
		// Requires a text field for HUMAN_READABLE_FULL_ADDRESS among the definitions, or
		// refreshSummary throws.
		refreshSummary(address);
		for (Runnable runnable : comboUpdateActionList) {
			// Queued after the loop so each combo's value lands once all fields exist.
			SwingUtilities.invokeLater(runnable);
		}
	}

	// rebuilds the full address text and reports whether all mandatory fields are filled
	void refreshSummary(final StructuredAddress address) {
		// Writes the formatted text back into the address, so HUMAN_READABLE_FULL_ADDRESS is
		// always derived and overwrites any typed value.
		String addressStringByFormat = address.getAddressStringByFormat(toStringFormat);
		address.setField(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS, addressStringByFormat);
		fieldsMap.get(AddressFieldType.HUMAN_READABLE_FULL_ADDRESS).setText(addressStringByFormat);
		boolean allFilled = true;

		for (AddressEditPanelField field : mandatoryFields) {
			// A mandatory field counts as filled only when its stored value passes correctString;
			// listeners are told on every refresh.
			if (!Validators.correctString(address.getField(field.getField()))) {
				allFilled = false;
			}
		}
		mandatoryFieldsEventGenerator.notifyObjectListeners(1, allFilled);
	}
}
