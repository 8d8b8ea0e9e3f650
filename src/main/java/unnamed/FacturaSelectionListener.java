/*
 * Opens the NIR editor for a selected invoice. The invoice's NIR is looked up by invoice id, both
 * are loaded into the edit panel, and the tabbed pane then switches to that panel.
 */
package unnamed;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.gui.NirPanel;

public final class FacturaSelectionListener implements RowActions {

    private NirPanel nirPanel;

    public FacturaSelectionListener(NirPanel parent) {
        this.nirPanel = parent;
    }

    @Override
    public void handleRow(Object row) {
        Factura factura = (Factura) row;
        Nir nir = NirPanel.getLogic(nirPanel).getNirSafe(factura.getId());
        NirPanel.getEditNirPanel(nirPanel).loadInvoice(factura, nir);
        NirPanel.getTabbedPane(nirPanel).setSelectedComponent(NirPanel.getEditNirPanel(nirPanel));
    }

    /**
     * No-op; only whole-row selection is handled.
     */
    @Override
    public void handleRowChange(Object oldValue, Object newValue, int rowIndex) {

    }

}
