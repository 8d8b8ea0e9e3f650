/*
 * Holds the layout, row and column constraint strings for an address edit panel, together with the
 * ordered AddressEditPanelField entries it contains. Like those entries, it has getters only and
 * no defaults, so each value is null until filled in.
 */
package ro.ixsanix.utils.address;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class AddressEditPanelHeader implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    String layoutConstraints;
    String rowConstraints;
    String columnConstraints;
    List<AddressEditPanelField> fields;

    public String getLayoutConstraints() {
        return layoutConstraints;
    }

    public String getRowConstraints() {
        return rowConstraints;
    }

    public String getColumnConstraints() {
        return columnConstraints;
    }

    public List<AddressEditPanelField> getFields() {
        return fields;
    }
}
