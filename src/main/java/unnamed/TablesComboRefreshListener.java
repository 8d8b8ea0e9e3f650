/*
 * On each notification, refills TablesNoPanel's location combo with the panel logic's
 * getOrderItems(-1), passing false as the last argument.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.restaurant.gui.TablesNoPanel;

public final class TablesComboRefreshListener implements Notifiable
{

    private TablesNoPanel panel;

    public TablesComboRefreshListener(TablesNoPanel panel) { this.panel = panel; }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(TablesNoPanel.getLocatiiCombo(panel), TablesNoPanel.getLogic(panel).getOrderItems(-1), false);
    }
}
