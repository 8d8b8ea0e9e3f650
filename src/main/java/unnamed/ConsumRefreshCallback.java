/*
 * Notifiable callback that calls AddBonConsumPanel.refreshMagazine on its panel each time it is
 * notified.
 */
package unnamed;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class ConsumRefreshCallback implements Notifiable {
    private AddBonConsumPanel panel;

    public ConsumRefreshCallback(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify(){
        AddBonConsumPanel.refreshMagazine(panel);
    }
}
