/*
 * Opens a clicked report row for editing: handleRow loads the InvoiceRecord into the panel
 * returned by getAddFacturaPanel, then selects that panel's tab. Row changes are ignored.
 */
package unnamed;

import ro.ixsanix.facturi.gui.FacturiPanel;

public final class InvoicePanelRowActions implements RowActions {
    private FacturiPanel panel;

    public InvoicePanelRowActions(FacturiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object rowObject) {
        // A row of any other type fails this cast with a ClassCastException.
        InvoiceRecord invoice = (InvoiceRecord)rowObject;
        FacturiPanel.getAddFacturaPanel(this.panel).loadFactura(invoice);
        FacturiPanel.getContent(this.panel).setSelectedComponent(FacturiPanel.getAddFacturaPanel(this.panel));
    }

    @Override
    public final void handleRowChange(Object rowObject1, Object rowObject2, int index) {
    }
}
