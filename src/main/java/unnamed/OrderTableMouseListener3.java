/*
 * Handles presses on the order table, editing the OrderLine at the pressed row according to the
 * column. Column 2 sets the line's price, optionally behind a password. Column 1 opens a quantity
 * dialog, then fires a SALE_DELETED event through RestLogic. Column 0 edits the line's note,
 * either as free text or from preparation modes. Other columns do nothing, and only mousePressed
 * reacts; the other mouse callbacks are empty.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

final class OrderTableMouseListener3
  implements MouseListener
{
   private OrderPanel orderPanel;

   OrderTableMouseListener3(OrderPanel orderPanel)
   {
      this.orderPanel = orderPanel;
   }

   @Override
   public final void mouseClicked(MouseEvent e) {}

   @Override
   public final void mousePressed(MouseEvent e)
   {
      JTable targetTable = (JTable)e.getSource();
      java.awt.Point p = e.getPoint();
      int row = targetTable.rowAtPoint(p);
      // rowAtPoint gives -1 when the press is below the last row, so nothing is edited.
      if (row == -1) {
         return;
      }
      int column = targetTable.columnAtPoint(p);
      // The table's row index is used directly as the index into preorderTm's sales.
      OrderLine sale = 
        this.orderPanel.preorderTm.getSale(row);
      

      switch (column) {
      case 2: 
         // price change: keypad value, or the product's list price when the keypad is empty
         StockRecord accessRecord = null;
         if (this.orderPanel.config.passwordForPriceChange) {
            accessRecord = AccessManager.getInstance().requestAccess(UiUtils.mainFrame, AppSettings3.getInstance().accessLevel);
         }
         // When passwordForPriceChange is set and access is refused (null record), the price stays
         // as it was.
         if ((accessRecord == null) && (this.orderPanel.config.passwordForPriceChange)) {
            return;
         }
         // The keypad text is validated, but the number comes from quantityInput.value; for
         // example, typing 12.5 sets both unitPrice and vat to 12.5. With an invalid or empty
         // keypad, the product's price from logic is used instead.
         if (Validators.correctDouble(this.orderPanel.quantityInput.valueS)) {
            double price = this.orderPanel.quantityInput.value;
            sale.unitPrice = price;
            sale.vat = price;
            this.orderPanel.refreshTables();
         } else {
            double price = 
              this.orderPanel.logic.getPriceSafe(sale.getProductId());
            sale.unitPrice = price;
            sale.vat = price;
            this.orderPanel.refreshTables();
         }
         // The keypad is cleared in both branches so the typed price is not reused by the next
         // action.
         this.orderPanel.quantityInput.clear();
         

         break;
      case 1: 
         double[] obj = 
           this.orderPanel.askQuantityValues(sale.extraPrice, sale.unitPrice, sale.getProductId(), 
           sale.description);
         // A null result from the dialog leaves the line and the tables untouched and fires no
         // event.
         if (obj != null) {
            sale.extraPrice = obj[0];
            // Lines left with zero quantity are removed before the tables are refreshed.
            this.orderPanel.removeZeroQuantityItems();
            this.orderPanel.refreshTables();
            

            Hashtable el = 
              new Hashtable();
            // The event payload maps the edited line to the second value the dialog returned.
            el.put(sale, new Double(obj[1]));
            
            Event ev = 
              new Event(EventType.SALE_DELETED, el);
            
            RestLogic.getInstance().fireEvent(ev);
         }
         



         break;
      case 0: 
         Vector modes;
         String mod;
         if (this.orderPanel.config.freeTextProductDetails) {					
            String init;
            if ((init = sale.name) == null) {
               init = "";
            }
            // The note is replaced by the dialog's result; a cancelled JOptionPane input dialog
            // returns null, and that null is stored.
            mod = JOptionPane.showInputDialog(UiUtils.mainFrame, UiStrings.detaliiProdus, init);
            sale.name = mod;
         }
         else if ((modes = this.orderPanel.logic.getModPreparari()).size() > 0) {
            mod = new ModePickerDialog(5, modes, sale.description).modPreparare;
            if (Validators.correctString(mod)) {
               if (!Validators.correctString(sale.name)) {
                  sale.name = mod;
               }else {
                  sale.name = (sale.name + "," + mod);
               }
            }
            else {
               sale.name = "";
            }
         }
         

         break;
      }
   }

   @Override
   public final void mouseReleased(MouseEvent mouseEvent) {}

   @Override
   public final void mouseEntered(MouseEvent mouseEvent) {}

   @Override
   public final void mouseExited(MouseEvent mouseEvent) {}
}
