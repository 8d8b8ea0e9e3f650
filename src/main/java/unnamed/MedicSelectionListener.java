/*
 * Loads the selected row into the MedicPanel. Both callbacks cast the selected object to
 * ClinicItem, and handleRowChange ignores the item and index it is given.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.MedicPanel;

public final class MedicSelectionListener implements RowActions {

    private MedicPanel panel;

    public MedicSelectionListener(final MedicPanel panel) {
	this.panel = panel;
    }

    @Override
    public final void handleRow(final Object selectedObject) {
	final ClinicItem item = (ClinicItem)selectedObject;
	panel.loadMedic(item);
    }

    @Override
    public final void handleRowChange(final Object selectedObject, final Object item,
	    final int itemIndex) {
	final ClinicItem itemAsOrder = (ClinicItem)selectedObject;
        panel.loadMedic(itemAsOrder);
    }

}
