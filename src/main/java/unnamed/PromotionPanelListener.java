/*
 * Row handler for the promotions panel. Activating a row casts it to Promotion, loads it into the
 * edit panel and switches the tabbed pane to that panel. Row value changes are ignored.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotiiPanel;

public final class PromotionPanelListener implements RowActions {
    private PromotiiPanel panel;

    public PromotionPanelListener(PromotiiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleRow(Object row) {
        PromotiiPanel.getEditPromotionPanel(panel).setPromotion((Promotion) row);
        PromotiiPanel.getTabbedPane(panel).setSelectedComponent(PromotiiPanel.getEditPromotionPanel(panel));
    }

    @Override
    public final void handleRowChange(Object oldValue, Object newValue, int column) {
    }
}
