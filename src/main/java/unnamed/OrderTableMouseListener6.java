/*
 * Reacts to mouse presses on the production panel's order table by row and column. Column 1 opens
 * product details for the line, and column 2 returns the line's item at a price from the keypad or
 * the base price; other columns do nothing. A return is refused with a message while the order is
 * at payment, unless the config allows editing with a note. Returns happen only when the plateau
 * option is enabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class OrderTableMouseListener6 extends MouseAdapter
{
    private ProductionPanel2 orderPanel;
    private Component parentComponent;

    OrderTableMouseListener6(final ProductionPanel2 panel,
                             final Component component)
    {
        this.orderPanel = panel;
        this.parentComponent = component;
    }

    @Override
	public final void mousePressed(final MouseEvent e)
    {
        final Point p = e.getPoint();
        JTable table = (JTable)e.getSource();
        // rowAtPoint gives -1 below the last row, so such clicks are ignored before any row
        // lookup. The view row goes straight to orderTm.getRow, so view and model rows must line
        // up.
        int row = table.rowAtPoint(p);
        if(row == -1)
        {
            return;
        }

        OrderLine orderLine = orderPanel.orderTm.getRow(row);
        int col = table.columnAtPoint(p);
        switch(col)
        {
            default:
                break;
            case 1:
                orderPanel.showProductDetails(orderLine.getProductId());
                break;

            case 2:
                if (orderPanel.order != null && orderPanel.order.isLaPlata() && !orderPanel.config.allowEditWithNote)
                {
                    Dialogs.showNimbusMessage(parentComponent,
                                              Messages.nuPutetiEfectuaModificariDupaNota,
                                              Messages.nuPotContinua);
                    break;
                }

                if(orderPanel.config.plateauEnabled)
                {
                    // Example: base price 20 with keypad 25 gives 25, which is capped to 20.
                    // Keypad 15 gives 15, and keypad 0 leaves 20. The keypad is cleared only when
                    // its value was used.
                    double basePrice = orderLine.basePrice;
                    double price = basePrice;

                    // a value typed on the keypad overrides the price, capped at the base price
                    if (orderPanel.keypad.value > 0)
                    {
                        price = orderPanel.keypad.value;
                        orderPanel.keypad.clear();
                    }
                    if(price > basePrice)
                    {
                        price = basePrice;
                    }
                    // The whole platou is returned only for lines with a positive courseId while
                    // deleteAllPlateau is set; otherwise the line alone, after a confirmation.
                    if(orderLine.courseId > 0 && orderPanel.deleteAllPlateau)
                    {
                        orderPanel.returnPlatouItem(price, parentComponent, orderLine);
                    }
                    else
                    {
                        orderPanel.returnItem(price, parentComponent, orderLine, row, true);
                    }
                }
                break;
        }
    }
}
