/*
 * Handles presses on the order table. The pressed row selects an OrderLine from
 * orderPanel.orderTm, and the pressed column picks the action: column 0 reassigns the line's
 * serving order, column 2 returns the line and may re-add the product, and column 3 applies a
 * manual discount. Other columns do nothing. Returns and discounts are refused while the order
 * reports isLaPlata or isIncasat, unless the config allows changes after the note.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

final class OrderTableMouseListener5 extends MouseAdapter {

  private Component parentComponent;
  private OrderPanel3 orderPanel;

  OrderTableMouseListener5(OrderPanel3 orderPanel, Component parentComponent) {
    super();
    this.orderPanel = orderPanel;
    this.parentComponent = parentComponent;
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    JTable table = (JTable) event.getSource();
    Point p = event.getPoint();
    int row = table.rowAtPoint(p);
    // rowAtPoint gives -1 for a press below the last row, and such presses are ignored.
    if (row == -1) {
      return;
    }
    OrderLine item = orderPanel.orderTm.getSale(row);
    int colIndex = table.columnAtPoint(p);

    switch (colIndex) {
      case 0:
        Vector<DatedItem> servings = orderPanel.logic.getDays(-1);
        // With no serving orders defined, the item is left unchanged.
        if (servings.size() > 0) {
          ServeOrderDialog dialog = new ServeOrderDialog(servings);
          item.position = dialog.idServire;
          orderPanel.logic.saveSales(item);
        }
        break;
      case 2:
        if (orderPanel.order != null) {
          boolean haveToDenyReturn = (orderPanel.order.isLaPlata() || orderPanel.order.isIncasat());
          if (haveToDenyReturn && !orderPanel.config.allowModifyAfterNote) {
            DialogUtils.showNimbusMessage(parentComponent, UiStrings.nuPutetiEfectuaModificariDupaNota,
                UiStrings.nuPotContinua);
            return;
          }
        }
        if (orderPanel.config.allowReturns) {
          double basePrice = item.basePrice;
          // applied[0] is read as freeProd and applied[1] as the returned amount; a null result
          // cancels the return.
          double applied[] = orderPanel.computePaymentSplit(item);
          if (applied != null) {
            double returned = applied[1];
            double freeProd = applied[0];
            // Example: basePrice 2 and applied {3, 1} cap returned at 2. returnItem is then called
            // with its last flag false, since 3 is not below 2, and the product is re-added below
            // with quantity 3.
            if (freeProd > basePrice) {
              returned = basePrice;
            }
            if (returned != 0) {
              // Lines with a positive courseId go through returnPlatouItem only when
              // deleteAllPlateau is set; all others use returnItem.
              if (item.courseId > 0 && orderPanel.deleteAllPlateau) {
                orderPanel.returnPlatouItem(returned, parentComponent, item);
              } else {
                orderPanel.returnItem(returned, parentComponent, item, row, freeProd < basePrice);
              }
              // The SALE_RETUR event carries a one-entry map from the line to the returned amount,
              // and it is published only when that amount is non-zero.
              Hashtable<OrderLine, Double> times = new Hashtable<OrderLine, Double>();
              times.put(item, returned);
              Event evt = new Event(EventType.SALE_RETUR, times);
              RestLogic.copyCount().publish(evt);
            }
            if (freeProd > basePrice) {
              Product product = ProductManager.getInstance().getCachedProductSafe(item.getProductId());
              orderPanel.addProductWithQuantity(product, freeProd, parentComponent);
            }
          }
        }
        break;
      case 3:
        if (orderPanel.marcajAtPrecomandaAdd) {
          // With requireCardAuth set, a failed login stops before the note-state check; without
          // it, no login is asked.
          StockRecord user = null;
          if (orderPanel.config.requireCardAuth) {
            user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
            if (user == null) {
              return;
            }
          }
          if (orderPanel.order != null) {
            boolean haveToDenyReturn = orderPanel.order.isLaPlata() || orderPanel.order.isIncasat();
            if (haveToDenyReturn && !orderPanel.config.allowModifyAfterNote) {
              DialogUtils.showNimbusMessage(parentComponent, UiStrings.nuPutetiEfectuaModificariDupaNota,
                  UiStrings.nuPotContinua);
              return;
            }
          }
          orderPanel.applyManualDiscount(item);
        }
        break;
      default:
        break;
    }
  }

}
