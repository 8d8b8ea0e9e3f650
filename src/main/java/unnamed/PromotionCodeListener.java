/*
 * Reads a code through a CardReadDialog, looks up matching coupons and applies the chosen coupon's
 * promotion and client to the owner panel's order. After an optional access check, the code is
 * gathered into a buffer either from the logic's accessInterface or from the dialog's own entry.
 * Coupons are then searched and prize warnings shown, and the order is updated unless isLaPlata is
 * true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

final class PromotionCodeListener
        implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;

  PromotionCodeListener(OrderPanel owner, JPanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Vector panic, criteria;
    ClientCard coup;
    StockRecord stc;
    CardReadDialog crd;
    StringBuffer buf;
    ListenerRegistry lr;
    BufferAppendCallback bca;
    stc = null;
    if (owner.config.promotionCodeNeedsAuth) stc =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    if (((stc != null) || (!owner.config.promotionCodeNeedsAuth))) {
      // bar-code listener
      buf = new StringBuffer();
      lr = owner.logic.accessInterface;
      if (lr != null) {
        crd = new CardReadDialog(
                UiUtils.mainFrame,
                AppSettings3.getInstance().cardTitle,
                1000,
                "", 0);
        owner.main.requestFocus();
        bca = new BufferAppendCallback(buf, crd);
        // The callback is registered before setVisible and removed right after it returns, so
        // later objects no longer append to buf or dispose the dialog; the 701 and the dialog
        // arguments are passed as they stand.
        lr.addObjectListener(bca, 701);
        crd.setVisible(true);
        lr.removeObjectListener(bca);
      } // lr!=null
      else {
        crd = new CardReadDialog(
                UiUtils.mainFrame,
                AppSettings3.getInstance().cardTitle,
                AppSettings3.getInstance().cardTimeout,
                AppSettings3.getInstance().cardPrompt,
                AppSettings3.getInstance().cardMaxLength);
        crd.setVisible(true);
        owner.main.requestFocus();
        // In this path the entered code is lower-cased before the lookup, which the callback path
        // does not do.
        buf.append(crd.codAutentificare.toLowerCase());
      }

      // lookup-ul propriuzis
      panic = PromotionManager.getInstance().getCoupons(
              buf.toString(), true);
      if (panic.size() > 0) {
        owner.ensureOrder();
        coup = (ClientCard) panic.get(0);
        // A single match is used directly; with several matches, the user picks one.
        if (panic.size() > 1) {
          coup = (ClientCard) DialogUtils.
                  pickFromVector(panic, 4, false);
        } // chooser

        // verificam starile de premii
        double sum = owner.logic.getOrderSum(owner.order, -1);
        criteria = owner.logic.getPrizeWarnings(coup.clientId, sum);
        // The warnings are shown but do not stop the code from being applied.
        if (criteria.size() > 0) {
          DialogUtils.showError(panel,
                  AppUtils.buildHtmlMessage(
                          UiStrings.premiiPosibile, "", criteria),
                  UiStrings.premiiPosibile);
        }

        // aplicarea codului
        if (!owner.order.isLaPlata()) {
          // Client and promotion are set on the in-memory order and persisted together, and the
          // order is locked before the items and texts are reloaded.
          owner.order.setIdPromotie(coup.promotionId);
          owner.order.setIdClient(coup.clientId);
          owner.logic.assignClientAndPromotionSafe(owner.order, coup.clientId,
                  coup.promotionId);
          owner.logic.lockOrder(owner.order);
          owner.reloadOrderItems();
          owner.updatePromoText();
          owner.updateClientText();
        } // laPlata
      } // panic.size()>0
    }
  }
}
