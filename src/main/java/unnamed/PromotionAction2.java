/*
 * Applies a promotion chosen from PromotionManager's list to the current order, after optional
 * admin authorization, then saves the order and refreshes the promotion text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class PromotionAction2 implements ActionListener {

    private OrderPanel3 orderPanel;

    PromotionAction2(OrderPanel3 parent) {
        this.orderPanel = parent;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        StockRecord _user = null;
        if (orderPanel.config.authRequired) {
            _user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
        }
        // With authRequired off, user stays null and the flow goes on. With it on, a null user
        // stops the action.
        if (_user == null && (orderPanel.config.authRequired)) {
            return;
        }
        orderPanel.setVisibleMode(true);
        // Orders for which isLaPlata() or isIncasat() is true keep their current promotion.
        if (!orderPanel.order.isLaPlata() && !orderPanel.order.isIncasat()) {
            Vector toate = PromotionManager.getInstance().listPromotions();
            if (toate.size() > 0) {
                PromotionChooserDialog pcd = new PromotionChooserDialog(toate);
                int idPromotie = pcd.selected;
                // A selection of -1 from the chooser means none was picked, so the order is left
                // untouched.
                if (idPromotie == -1) {
                    return;
                }
                orderPanel.logic.setPromotionSafe(orderPanel.order, idPromotie);
                // The id is set through logic and also on the panel's order object before that
                // order is saved.
                orderPanel.order.setIdPromotie(idPromotie);
                orderPanel.saveOrderAndRefresh();
                orderPanel.refreshPromoText();
            }
        }
    }

}
