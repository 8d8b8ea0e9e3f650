/*
 * When a Factura row is chosen, looks up its Nir through the panel's logic, loads both into the
 * edit panel and then makes that panel the selected tab. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.restaurant.gui.reports.GestionarPanel;

public final class FacturaSelectionHandler implements RowActions {

    private GestionarPanel panel;

    public FacturaSelectionHandler(GestionarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object obj) {
        Factura factura = (Factura) obj;
        Nir nir = GestionarPanel.getLogic(panel).getNirSafe(factura.getId());
        GestionarPanel.getEditNirPanel(panel).loadInvoice(factura, nir);
        GestionarPanel.getTabbedPane(panel).setSelectedComponent(GestionarPanel.getEditNirPanel(panel));
    }

    @Override
    public final void handleRowChange(Object obj, Object obj1, int row) {
    }
}
