/*
 * Reprints a recent order. After an optional login, the user picks from
 * owner.logic.getRecentOrders() in an OrderChooser. Two questions follow: whether to print the
 * note through saveOrder with the chosen PriceInfo, and whether to print a fiscal receipt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.utils.Order;

final class PrintReceiptAction implements ActionListener {
  private LocationsPanel2 owner;

  PrintReceiptAction(LocationsPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    StockRecord user = null;
    if (AppSettings3.getInstance().requireLoginForReceipt) {
      user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
    }
    if (user != null || !AppSettings3.getInstance().requireLoginForReceipt) {
      Vector<Order> orders = owner.logic.getRecentOrders();
      // With no recent orders nothing is shown. The two confirmations below are independent, so
      // declining the note still offers the fiscal receipt.
      if (orders.size() > 0) {
        OrderChooser oc = new OrderChooser(orders);
        Order order = oc.selected;
        PriceInfo priceInfo = oc.table;
        if (order != null) {
          if (DialogUtils.confirm(owner.parent, UiStrings.tiparimNota, UiStrings.confirmare)) {
            owner.logic.saveOrder(order, priceInfo);
          }
          if (DialogUtils.confirm(owner.parent, UiStrings.tiparimBonFiscal, UiStrings.confirmare)) {
            owner.logic.printFiscalOrder(order, true);
          }
        }
      }
    }
  }

}
