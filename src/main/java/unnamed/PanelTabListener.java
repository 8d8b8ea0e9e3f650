/*
 * When activated, switches the given promotions panel's tabbed pane to its promotions tab.
 */
package unnamed;

import ro.ixsanix.promo.gui.EasySellPromotiiPanel;

public final class PanelTabListener implements Activatable {
    private EasySellPromotiiPanel panel;

    public PanelTabListener(final EasySellPromotiiPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void activate() {
        EasySellPromotiiPanel.getTabbedPane(this.panel).setSelectedComponent(EasySellPromotiiPanel.getPromotionsPanel(this.panel));
    }
}
