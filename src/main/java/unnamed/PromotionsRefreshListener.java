/*
 * Forwards each notification to the promotions panel's refresh.
 */
package unnamed;

import ro.ixsanix.promo.gui.PromotionsPanel;

public final class PromotionsRefreshListener implements Notifiable {
    private PromotionsPanel panel;


    public PromotionsRefreshListener(PromotionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        panel.refresh();
    }
}
