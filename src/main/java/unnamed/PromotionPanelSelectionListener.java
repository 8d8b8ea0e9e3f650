/*
 * Opens a selected promotion for editing. handleRow loads the row object into the panel's edit
 * view and brings that tab to the front, while row changes are ignored.
 */
package unnamed;

import ro.ixsanix.promo.gui.EasySellPromotiiPanel;

public final class PromotionPanelSelectionListener implements RowActions {
    private EasySellPromotiiPanel panel;

    public PromotionPanelSelectionListener(final EasySellPromotiiPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void handleRow(final Object o) {
        // The row object must be a Promotion, or the cast throws.
        EasySellPromotiiPanel.getEditPromotionPanel(this.panel).setPromotion((Promotion) o);
        EasySellPromotiiPanel.getTabbedPane(this.panel).setSelectedComponent(EasySellPromotiiPanel.getEditPromotionPanel(this.panel));
    }

    @Override
    public final void handleRowChange(final Object o, final Object o2, final int n) {
    }
}
