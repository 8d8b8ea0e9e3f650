/*
 * Handles presses on the product list; only mousePressed does anything. It checks the client's
 * credit limit for the pressed product against the lines already in the preorder model. If
 * allowed, it makes sure an order exists, adds one unit of the product and refreshes the preorder
 * lines and the total. Otherwise it shows "Puncte insuficiente" and starts a thread that clears it
 * after two seconds.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

final class PointsTableMouseListener implements MouseListener
{
    final ProductPointsListPanel owner;

    PointsTableMouseListener(final ProductPointsListPanel owner)
    {
        this.owner = owner;
    }

    public final void mouseClicked(java.awt.event.MouseEvent mouseEvent)
    {
    }

    public final void mousePressed(MouseEvent e)
    {
        final JTable table = (JTable) e.getSource();
        final int i;
        // rowAtPoint gives -1 for a press below the last row, and then nothing happens.
        if ((i = table.rowAtPoint(e.getPoint()))!=-1)
        {
            PriceEntry entry = (PriceEntry) owner.tm.data.elementAt(i);
            // entry.categoryId serves as the product id here and in getCachedProductSafe.
            if (RestLogic.getInstance().isWithinCreditLimit(Integer.valueOf(entry.categoryId),this.owner.orderPanel.client,
                    (this.owner).preorderTableModel.getSales()))
            {
                // The order has to exist before tryAddOrderLine, which needs its id.
                this.owner.orderPanel.ensureOrder();
                Product p = ProductManager.getInstance().getCachedProductSafe(entry.categoryId);
                OrderLine line = RestLogic.getInstance().tryAddOrderLine(p,1.0,"",this.owner.orderPanel.order.getId(),-1,-1,-1,System.currentTimeMillis(),0);
                this.owner.preorderTableModel.addSale(line);
                final Vector sales = this.owner.preorderTableModel.getSales();
                // The same vector is passed back to setSales after the addition, and the total is
                // then computed over all of its lines.
                this.owner.preorderTableModel.setSales(sales);
                Double amount = RestLogic.getInstance().getTotalPrice(sales);
                // For example, lines priced 10 and 15 show "TOTAL : 25.0", since the Double is
                // concatenated directly.
                this.owner.orderPanel.totalLabel.setText("TOTAL : "+amount);
                this.owner.orderPanel.totalComandat = amount;
            }
            else
            {
                this.owner.orderPanel.message.setText("Puncte insuficiente");
                new InsufficientPointsThread(this).start();
            }
        }

    }

    public final void mouseReleased(MouseEvent mouseEvent)
    {
    }

    public final void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public final void mouseExited(MouseEvent mouseEvent)
    {
    }
}
