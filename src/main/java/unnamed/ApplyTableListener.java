/*
 * On click, prints a proforma for the owner panel's order and table, first asking AccessManager
 * for access when applyTableNeedsAuth is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyTableListener          implements ActionListener {
  private OrderPanel owner;

  ApplyTableListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    StockRecord config;
    config = null;
    if (owner.config.applyTableNeedsAuth) config =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    // With the flag off, checkAccess is never called and printing always happens; with it on, a
    // null result cancels the print.
    if (((config != null) || (!owner.config.applyTableNeedsAuth))) {
      owner.logic.printProforma(owner.order, (PriceInfo) owner.table);
    }
  }
}
