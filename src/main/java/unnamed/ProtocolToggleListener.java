/*
 * Flips the protocol flag of the owner panel's order after an optional access check, persisting it
 * and refreshing the promotion text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProtocolToggleListener
        implements ActionListener {
  private OrderPanel owner;

  ProtocolToggleListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    StockRecord config;
    config = null;
    if (owner.config.protocolNeedsAuth) config =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    if (((config != null) || (!owner.config.protocolNeedsAuth))) {
      owner.ensureOrder();
      // Orders with isLaPlata true keep their flag; otherwise true becomes false and false becomes
      // true, stored first and then mirrored locally.
      if (!owner.order.isLaPlata()) {
        boolean protocol;

        protocol = (!owner.order.isProtocol());
        owner.logic.setProtocolSafe(owner.order, protocol);
        owner.order.setProtocol(protocol);
        owner.updatePromoText();
      }
    }
  }
}
