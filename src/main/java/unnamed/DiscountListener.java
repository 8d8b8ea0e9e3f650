/*
 * Applies a chosen promotion to the owner panel's order after an optional access check, then locks
 * and reloads the order so its items, promotion text and total show the change. Orders with
 * isLaPlata true are left alone, and orders with a valid external id only get a fixed message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

 final class DiscountListener implements ActionListener {
    private OrderPanel owner;
    private JPanel panel;

    DiscountListener(OrderPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        StockRecord config = null;         // verificam autorizarea
        if (owner.config.discountNeedsAuth) {
            config = AccessManager.getInstance().checkAccess(UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
        }
        // Only a required but refused access stops here; with discountNeedsAuth off, checkAccess
        // is skipped.
        if (((config == null) && (owner.config.discountNeedsAuth))) {
            return;
        }
        owner.ensureOrder();
        if (!owner.order.isLaPlata()) {
            if (Validators.correctString(owner.order.getExternalId()))
                DialogUtils
                        .showNimbusMessage(
                                panel,
                                "Pentru comenzile importate nu se pot acorda decat reduceri valorice, mai mari decat reducerea initiala",
                                UiStrings.nuPotContinua
                        );
            else {
                Vector p = PromotionManager.getInstance().listPromotions();
                // With no promotions listed, the click does nothing.
                if (p.size() > 0) {
                    PromotionChooserDialog dlg = new PromotionChooserDialog(p);
                    int selected = dlg.selected;
                    if (selected == -1) {
                        return;
                    }
                    // The promotion is stored through the logic and mirrored on the in-memory
                    // order, and the order is locked before reloadOrderItems and the text and
                    // total updates.
                    owner.logic.setPromotionSafe(owner.order, selected);
                    owner.order.setIdPromotie(selected);
                    RestLogic.copyCount().lockOrder(owner.order);
                    owner.reloadOrderItems();
                    owner.updatePromoText();
                    owner.updateOrderTotal();
                }
            }
        }
    }
}
