/*
 * On click, runs printIntermediate for the owner panel's order and table, first requiring access
 * from AccessManager when releaseTableNeedsAuth is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReleaseTableListener          implements ActionListener {
  private OrderPanel owner;

  ReleaseTableListener(OrderPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    StockRecord config;
    config = null;
    if (owner.config.releaseTableNeedsAuth) config =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    // With the flag on, a null checkAccess result skips printing; with it off, printing always
    // happens.
    if (((config != null) || (!owner.config.releaseTableNeedsAuth))) {
      owner.logic.printIntermediate(owner.order, (PriceInfo) owner.table);
    }
  }
}
