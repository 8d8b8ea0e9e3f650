/*
 * When activated, selects the panel returned by getFacturiEmisePanel in the panel's tabbed
 * content, then refreshes it so it shows current data.
 */
package unnamed;

import ro.ixsanix.facturi.gui.FacturiPanel;

public final class FacturiPanelActivatable implements Activatable {
    private FacturiPanel panel;

    public FacturiPanelActivatable(FacturiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void activate() {
        FacturiPanel.getContent(this.panel).setSelectedComponent(FacturiPanel.getFacturiEmisePanel(this.panel));
        FacturiPanel.getFacturiEmisePanel(this.panel).refresh();
    }
}
