/*
 * A serializable description of one field in an address edit panel: which AddressFieldType it
 * edits, its label and layout string, display and focus flags, optional fixed choices, a button
 * class name and the other fields it should update. The fields are package-private and the class
 * has getters only, so nothing outside this package can change a value through this type.
 */
package ro.ixsanix.utils.address;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class AddressEditPanelField implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Stays null unless filled in; nothing here supplies an empty list.
     */
    List<String> enumeratedValues;
    /**
     * Starts as an empty string rather than null, unlike label and buttonClassname.
     */
    String layout = "";
    String label;
    /**
     * By default a field is shown, takes focus and stays shown when it has no initial value; it is
     * not mandatory, not a separator and not a focus cycle root.
     */
    boolean mandatory = false, visible = true, focusable = true, focusCycleRoot = false,
            separator = false, visibleIfNoInitialValue = true;
    AddressFieldType field;
    String buttonClassname;
    List<AddressFieldType> updateOtherFields;
    /**
     * Zero unless set.
     */
    int editableClickCount = 0;

    public List<String> getEnumeratedValues() {
        return enumeratedValues;
    }

    public String getLayout() {
        return layout;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public AddressFieldType getField() {
        return field;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isFocusCycleRoot() {
        return focusCycleRoot;
    }

    public int getEditableClickCount() {
        return editableClickCount;
    }

    public String getButtonClassname() {
        return buttonClassname;
    }

    public List<AddressFieldType> getUpdateOtherFields() {
        return updateOtherFields;
    }

    public boolean isSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        // Lists every field except visibleIfNoInitialValue.
        return "AddressEditPanelField{" +
                "enumeratedValues=" + enumeratedValues +
                ", layout='" + layout + '\'' +
                ", label='" + label + '\'' +
                ", mandatory=" + mandatory +
                ", visible=" + visible +
                ", focusable=" + focusable +
                ", focusCycleRoot=" + focusCycleRoot +
                ", separator=" + separator +
                ", field=" + field +
                ", buttonClassname='" + buttonClassname + '\'' +
                ", updateOtherFields=" + updateOtherFields +
                ", editableClickCount=" + editableClickCount +
                '}';
    }

    public boolean isVisibleIfNoInitialValue() {
        return visibleIfNoInitialValue;
    }
}
