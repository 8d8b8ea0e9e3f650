/*
 * Handles presses on the order lines table: a press in column 1 can return part of a line and add
 * a new quantity of the same product, when price edits are allowed and the order's paid state
 * permits it. The quantities come from askQuantityValues on OrderPanel, returns are announced as a
 * SALE_RETUR event, and new quantities go through addProductIfStocked. Only mousePressed acts; the
 * other mouse callbacks are empty.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Order table mouse listener.
 */
final class OrderTableMouseListener2 implements MouseListener {

    private Component component;
    private OrderPanel orderPanel;

    OrderTableMouseListener2(OrderPanel orderPanel, Component component) {
        this.orderPanel = orderPanel;
        this.component = component;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JTable orderTable = (JTable) event.getSource();
        Point point = event.getPoint();
        int row = orderTable.rowAtPoint(point);

        // If no row is under the pointer, return
        if (row == -1) {
            return;
        }

        int col = orderTable.columnAtPoint(point);

        // The line is read for any column, though only column 1 uses it.
        OrderLine orderItem = orderPanel.orderTm.getSale(row);

        switch (col) {
            case 1:
                // Don't allow pressing if the note is already payed
                if (orderPanel.order != null && (orderPanel.order.isLaPlata() || orderPanel.order.isIncasat()) && !orderPanel.config.allowPaidEdits) {
                    DialogUtils.showNimbusMessage(component, UiStrings.nuPutetiEfectuaModificariDupaNota, UiStrings.nuPotContinua);
                    return;
                }
                // Ask the parent for the returned and the new quantity
                if (orderPanel.config.allowPriceEdits) {
                    OrderPanel panel = orderPanel;
                    // Returns an array with the new quantity at index 0 and the returned quantity
                    // at index 1, or null when cancelled.
                    double[] quantityPrice = panel.askQuantityValues(orderItem.basePrice, orderItem.unitPrice, orderItem.getProductId(), orderItem.description);
                    if (quantityPrice == null) {
                        // Operation cancelled
                        return;
                    }
                    double returnQuantity = quantityPrice[1];
                    double newQuantity = quantityPrice[0];
                    if (!FiscalUtils.isZero(returnQuantity)) {
                        // Lines with a positive courseId go to returnPlatouItems when
                        // deleteAllPlateau is set; otherwise, the last argument tells whether the
                        // new quantity is below the returned one, for example true when returning
                        // 3 and adding 1.
                        if (orderItem.courseId > 0 && orderPanel.deleteAllPlateau) {
                            panel.returnPlatouItems(returnQuantity, component, orderItem);
                        } else {
                            panel.returnItemChecked(returnQuantity, component, orderItem, row, newQuantity < returnQuantity);
                        }
                        Hashtable items;
                        (items = new Hashtable()).put(orderItem, returnQuantity);
                        RestLogic.copyCount().publish(new Event(EventType.SALE_RETUR, items));
                    }
                    if (!FiscalUtils.isZero(newQuantity)) {
                        // The return is processed before the new quantity is passed to
                        // addProductIfStocked.
                        Product product = ProductManager.getInstance().getCachedProductSafe(orderItem.getProductId());
                        orderPanel.addProductIfStocked(product, newQuantity, component, orderItem.name);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }
}
