/*
 * When activated, selects the promotions panel in the PromotiiPanel's tabbed pane through its
 * static accessors.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotiiPanel;

public final class TabSwitchListener2 implements Activatable {
    private PromotiiPanel panel;

    public TabSwitchListener2(PromotiiPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void activate() {
        PromotiiPanel.getTabbedPane(panel).setSelectedComponent(PromotiiPanel.getPromotionsPanel(panel));
    }
}
