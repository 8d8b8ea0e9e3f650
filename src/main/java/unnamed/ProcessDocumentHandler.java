/*
 * Adapts RestLogic.importReceipt to the OrderInfoHandler callback. Each OrderInfo is imported
 * using the stored StockRecord id, the ItemKey id and the importReceiptFlag setting.
 */
package unnamed;

import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class ProcessDocumentHandler implements OrderInfoHandler {

  public ProcessDocumentHandler(RestLogic restLogic1, StockRecord stockRecord, ItemKey itemKey1) {
    logic = restLogic1;
    sourceHolder = stockRecord;
    quantityHolder = itemKey1;
  }

  @Override
  public final boolean handle(OrderInfo orderInfo) {
    boolean handled = false;
    try {
      // The ItemKey id is unboxed, so it must be non-null.
      logic.importReceipt(orderInfo, sourceHolder.id, quantityHolder.id.intValue(), false, AppSettings3.getInstance().importReceiptFlag, true);
      handled = true;
    } catch(Exception e) {
      Logger.logException(this, e);
    }
    return handled;
  }

  private RestLogic logic;
  private StockRecord sourceHolder;
  private ItemKey quantityHolder;
}
